/*
 * Models one party member of a board game: its place on a node graph, its gold, troops, generals,
 * cards and cities, with sprite arrays shared by every instance. A kingdom is placed by
 * selectFirstTarget, selectEdgeTarget or moveTo, steps along GameEngine.links in assignTarget, and
 * replays GameEngine.pathPoints in updateMovement, which calls findTargetAt on arrival to set
 * target. performAction then applies the target's typeCode: player kingdoms are sent to a screen
 * through GameCanvas.setScreen, while computer kingdoms buy, recruit, garrison, capture or fight
 * in code, optionally first playing a card through planCardUse, playRandomCard and applyCard. The
 * static fields dice and rival are shared across instances: advanceFrame animates dice, and rival
 * is set by checkEncounter or performAction before pickDefenders and the capture code read it.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class Kingdom {
  /**
   * Edges touching the current node, gathered by assignTarget. Between calls it holds only
   * lastEdge at index 0, which assignTarget skips when selecting and moveTo reads as the edge it
   * arrived on.
   */
  public Vector nodeCandidates = new Vector();
  /**
   * Units in the kingdom's troops, each with location -1. Hiring, recruiting and guard return all
   * treat 9 entries as full and send overflow to waitingList instead.
   */
  public Vector troopSlots;
  public Vector cards;
  /**
   * Cities held by this kingdom. updateCityTotals sums over it, and performAction adds a city on
   * capture and removes it from the rival's list.
   */
  public Vector ownedCities;
  /**
   * Units chosen by pickDefenders for a battle; each call clears it and refills it to at least
   * three entries.
   */
  public Vector battleReserve;
  /**
   * Units that did not fit in troopSlots, marked with location 99. It is created lazily when an
   * overflow first needs it.
   */
  public Vector waitingList;
  String title;
  String description;
  byte figureIndex;
  short maxHp;
  byte speed;
  short totalCityDefense;
  byte stance;
  int gold;
  int troops;
  int totalGarrison;
  /**
   * Six starting card type indices, read once by addStartingCards; -1 leaves a slot empty.
   */
  byte cardId1;
  byte cardId2;
  byte cardId3;
  byte cardId4;
  byte cardId5;
  byte cardId6;
  /**
   * Indexes generalTypes for the kingdom's own leader, selects the scenario and dialogue
   * resources, and is written into profile.ownerId and unit.rank to mark ownership. Id 4 pays 75%
   * of the price for cards and units.
   */
  short kingdomId;
  /**
   * Eight starting general indices into Drawer.generalTypes, read by addStartingGenerals after the
   * kingdomId leader; -1 leaves a slot empty.
   */
  short generalId1;
  short generalId2;
  short generalId3;
  short generalId4;
  short generalId5;
  short generalId6;
  short generalId7;
  short generalId8;
  public short spriteId;
  /**
   * Only active kingdoms animate in advanceFrame; activate also sets formationMode to 1.
   */
  public boolean active = false;
  public boolean hiredThisVisit;
  /**
   * Splits every decision: player kingdoms are sent to a choice screen, and the others have the
   * choice made in code.
   */
  boolean isPlayer;
  boolean inParty;
  /**
   * checkEncounter ignores kingdoms whose onTurn is set, so the kingdom that is moving does not
   * meet itself.
   */
  boolean onTurn;
  /**
   * The map point the kingdom stands on, set by findTargetAt and the start pickers; performAction
   * and updateMovement read its typeCode.
   */
  CityMap target;
  /**
   * Set once the dice count of stops has been walked or card 0 is played; updateMovement
   * suppresses the type 4 screen while it is set.
   */
  boolean moveDone;
  /**
   * Cleared by findTargetAt on reaching a type 4 point; updateMovement skips the type 4 screen
   * while it is set.
   */
  boolean sieged;
  Combatant selectedCard = null;
  /**
   * Graph node the kingdom occupies; previousNode holds the node it came from.
   */
  Coord3 currentNode;
  Coord3 previousNode;
  /**
   * Number of candidates added in the current assignTarget call, not counting the carried-over
   * edge in slot 0. It is reset to 0 at the end of each call.
   */
  int candidateCount;
  /**
   * lastEdge is the edge most recently walked. previousEdge is null until the first step, and
   * after that its presence decides whether assignTarget filters candidates.
   */
  Combatant lastEdge = null;
  Combatant previousEdge = null;
  /**
   * Stays 0 until the first assignTarget call. From then on, slot 0 of nodeCandidates is occupied
   * and selection skips it.
   */
  int selectionRound;
  /**
   * Shared instance whose animIndex and frameOverride advanceFrame drives for every kingdom.
   */
  static Kingdom dice;
  static Kingdom currentCity;
  byte stageMapId;
  byte[] scenarioData;
  String[] victoryTexts;
  String[] defeatTexts;
  static Kingdom cityEffect;
  static Kingdom cityMarker;
  public int displayX;
  public int displayY;
  public byte facing;
  public byte mode;
  /**
   * Opponent of the current move. It is set by checkEncounter or by performAction's owner lookup,
   * then read by pickDefenders and the capture code.
   */
  static Kingdom rival;
  Unit commander;
  int screenX;
  int screenY;
  int battleX;
  int battleY;
  int routeStep;
  short startFrame = 0;
  short lastFrame = -1;
  short lastMode = -1;
  public byte formationMode;
  /**
   * Last route point drawn by updateMovement, shared by all kingdoms.
   */
  public static int lastDrawX;
  public static int lastDrawY;
  /**
   * Camera offset subtracted from map positions in drawUnit and drawSprite; battle sprites ignore
   * it.
   */
  public static short mapOffsetX;
  public static short mapOffsetY;
  /**
   * Action last applied to the sprite. Starting at -1 makes the first draw see a change and reset
   * animIndex.
   */
  public short animAction = -1;
  /**
   * A value of 1 draws the sprite mirrored; setAnimation writes it together with frameOverride.
   */
  public short drawMode;
  /**
   * Action the drawing methods show. setAnimation sets it, or advanceFrame sets it for dice.
   */
  public short frameOverride;
  /**
   * Frame within the current action. Every drawing method on this instance shares it, and each
   * wraps it by the sprite's frame count.
   */
  public int animIndex;
  /**
   * Counts action steps taken in advanceFrame. drawDice stops stepping frames once it passes 2.
   */
  int leaderTurns;
  /**
   * Chooses the final dice action: advanceFrame shows action diceFace + 1.
   */
  int diceFace = 0;
  /**
   * figureSprites is indexed by spriteId, so ids must be below 8.
   */
  static AnimatedSprite[] figureSprites = new AnimatedSprite[8];
  static AnimatedSprite[] battleSprites = new AnimatedSprite[2];
  static AnimatedSprite[] menuGraphics = new AnimatedSprite[4];
  static AnimatedSprite cityImage;
  static AnimatedSprite cityEffectSprite;
  static AnimatedSprite cityMarkerSprite;
  static AnimatedSprite battleImage;
  int turnCount;
  boolean extraTurn;
  /**
   * Set on a kingdom targeted by card 8.
   */
  boolean stationed;
  boolean eliminated;
  boolean victory;
  int battleTroops;
  int roundLoss;
  int lossTotal;
  int campGold;
  /**
   * Price set by calcTradePrice before the toll screens are shown.
   */
  int tollPrice;
  int siegeEngines;
  int captureGold;
  int captureTroops;
  int lastGoldGain;
  int lastCardGold;
  int recruitTroops;
  int recruitGold;
  int lastScoreChange;
  int lastGarrisonChange;
  int lastStolenGold;
  int cityIncome;
  int ranking;
  byte skipTurns = 0;
  /**
   * When set, the next assignTarget call accepts only an edge with the same energy as lastEdge and
   * then clears the flag.
   */
  boolean turnBack = false;
  /**
   * Added to the 15-pixel search box in nearestNode and grown by 5 per failed pass. Nothing here
   * resets it, so a widened box carries into later searches.
   */
  int scanOffsetX;
  int scanOffsetY;
  /**
   * Filled by planCardUse with positions in cards that may be played at random. Its 30 entries
   * bound how many cards can be listed.
   */
  int[] usableCardIndices = new int[30];

  /**
   * Binds the kingdom to figureSprites[id] through spriteId and starts it facing 0.
   */
  Kingdom(int id) {
    this.facing = 0;
    this.spriteId = (short)id;
  }

  public void activate() {
    this.active = true;
    this.formationMode = 1;
  }

  /**
   * Changes the facing mode and also zeroes screenX and screenY.
   */
  public void setMode(byte newMode) {
    this.screenY = 0;
    this.screenX = 0;
    this.mode = newMode;
  }

  public void deactivate() {
    this.active = false;
  }

  /**
   * Draws the current frame of sprites[index] at (x, y), then moves to the next frame. A change of
   * frameOverride restarts the action at frame 0, so animIndex does not carry over from the
   * previous action.
   */
  public void drawUnit(AnimatedSprite[] sprites, int index, int x, int y) {
    sprites[index].setAction(this.frameOverride);
    if (this.animAction != this.frameOverride) {
      this.animAction = this.frameOverride;
      this.animIndex = 0;
    }

    sprites[index].setFrame(this.animIndex);
    short offsetX;
    short offsetY;
    // Battle sprites are placed in screen coordinates. All other arrays are map-relative and are
    // shifted by the camera offset.
    if (sprites == battleSprites) {
      offsetX = 0;
      offsetY = 0;
    } else {
      offsetX = mapOffsetX;
      offsetY = mapOffsetY;
    }

    // Mirroring is toggled before and after the draw, which restores the shared sprite's previous
    // mirror state for the next caller.
    if (this.drawMode == 1) {
      sprites[index].toggleMirror();
      // The origin moves to the draw point, and the clip is set around it in those coordinates.
      // The reverse translate must follow, or every later draw would be offset.
      GameCanvas.graphics.translate(x - offsetX, y - offsetY);
      GameCanvas.graphics.setClip(-240, -320, 480, 640);
      sprites[index].draw(GameCanvas.graphics);
      GameCanvas.graphics.translate(-x + offsetX, -y + offsetY);
      sprites[index].toggleMirror();
    } else {
      GameCanvas.graphics.translate(x - offsetX, y - offsetY);
      GameCanvas.graphics.setClip(-240, -320, 480, 640);
      sprites[index].draw(GameCanvas.graphics);
      GameCanvas.graphics.translate(-x + offsetX, -y + offsetY);
    }

    // Wraps the frame index: with 4 frames, index 3 returns to 0.
    this.animIndex = (this.animIndex + 1) % sprites[index].frameCount();
  }

  /**
   * Each call advances one point along GameEngine's shared route and centres the camera on it.
   * When the route index reaches pathLength, the kingdom snaps to currentNode.
   */
  public void updateMovement() {
    // Nothing moves while no route is loaded.
    if(GameEngine.pathPoints != null) {
        if(GameEngine.pathStep < GameEngine.pathLength) {
            // Each route entry is an {x, y} pair.
            this.screenX = GameEngine.pathPoints[GameEngine.pathStep][0];
            this.screenY = GameEngine.pathPoints[GameEngine.pathStep][1];
            ++GameEngine.pathStep;
            lastDrawX = this.screenX;
            lastDrawY = this.screenY;
            GameCanvas.centerCameraAt(this.screenX, this.screenY);
        }

        // This is tested after the increment, so the call that draws the last point also handles
        // arrival. With pathLength 3, calls one and two draw points 0 and 1, and call three draws
        // point 2 and arrives.
        if(GameEngine.pathStep >= GameEngine.pathLength) {
            // Arrival replaces the last route point with the node's exact position, so display and
            // screen coordinates agree.
            this.displayX = this.screenX = this.currentNode.x;
            this.displayY = this.screenY = this.currentNode.y;
            // stepsMoved counts only those route ends that land on a marker. When it equals
            // diceRoll, the whole route is dropped and moveDone is set.
            if(this.findTargetAt(this.currentNode)) {
                ++GameEngine.stepsMoved;
            }

            // Example: diceRoll 2 needs two arrivals on markers. Arrivals elsewhere leave
            // stepsMoved unchanged, and the move continues.
            if(GameEngine.diceRoll == GameEngine.stepsMoved) {
                GameEngine.pathPoints = (int[][])null;
                GameEngine.stepsMoved = 0;
                this.moveDone = true;
                GameCanvas.frameCounter = 0;
            }

            // The index is rewound so the next leg starts from its first point. The screen switch
            // to 82 happens only when the target is type 4 and the kingdom is neither moveDone
            // nor sieged.
            GameEngine.pathStep = 0;
            if(this.target.typeCode == 4 && !this.moveDone && !this.sieged) {
                GameCanvas.setScreen((short)82);
            }
        }
    }
  }

  /**
   * Picks the action and mirroring for the sprite. Passing -1 for either argument falls back to a
   * table keyed by mode: 0→4, 1→2, 2→0, 10→3 and 12→1 unmirrored, while 3, 30 and 32 reuse actions
   * 2, 3 and 1 mirrored. Modes not in the table keep the previous values. Both formationMode
   * branches use the same table.
   */
  public void setAnimation(short action, short flip) {
    // An explicit action applies only when both arguments differ from -1.
    if(action != -1 && flip != -1) {
      this.frameOverride = action;
      this.drawMode = flip;
    } else if(this.formationMode == 1) {
      switch(this.mode) {
        case 0:
          this.frameOverride = 4;
          this.drawMode = 0;
          break;
        case 1:
          this.frameOverride = 2;
          this.drawMode = 0;
          break;
        case 2:
          this.frameOverride = 0;
          this.drawMode = 0;
          break;
        case 3:
          this.frameOverride = 2;
          this.drawMode = 1;
          break;
        case 10:
          this.frameOverride = 3;
          this.drawMode = 0;
          break;
        case 12:
          this.frameOverride = 1;
          this.drawMode = 0;
          break;
        case 30:
          this.frameOverride = 3;
          this.drawMode = 1;
          break;
        case 32:
          this.frameOverride = 1;
          this.drawMode = 1;
          break;
        default:
          break;
      }
    } else {
      switch(this.mode) {
        case 0:
          this.frameOverride = 4;
          this.drawMode = 0;
          break;
        case 1:
          this.frameOverride = 2;
          this.drawMode = 0;
          break;
        case 2:
          this.frameOverride = 0;
          this.drawMode = 0;
          break;
        case 3:
          this.frameOverride = 2;
          this.drawMode = 1;
          break;
        case 10:
          this.frameOverride = 3;
          this.drawMode = 0;
          break;
        case 12:
          this.frameOverride = 1;
          this.drawMode = 0;
          break;
        case 30:
          this.frameOverride = 3;
          this.drawMode = 1;
          break;
        case 32:
          this.frameOverride = 1;
          this.drawMode = 1;
          break;
        default:
          break;
      }
    }

  }

  /**
   * Draws one frame of the given sprite at the city's map position less the camera offset. It
   * shares animIndex and animAction with drawUnit, so switching between them with different
   * actions restarts the frame count.
   */
  public void drawSprite(AnimatedSprite sprite, CityMap city) {
    sprite.setAction(this.frameOverride);
    if(this.animAction != this.frameOverride) {
      this.animAction = this.frameOverride;
      this.animIndex = 0;
    }

    sprite.setFrame(this.animIndex);
    GameCanvas.graphics.translate(city.posX - mapOffsetX, city.posY - mapOffsetY);
    GameCanvas.graphics.setClip(-240, -320, 480, 640);
    sprite.draw(GameCanvas.graphics);
    GameCanvas.graphics.translate(-city.posX + mapOffsetX, -city.posY + mapOffsetY);
    this.animIndex = (this.animIndex + 1) % sprite.frameCount();
  }

  /**
   * Draws this kingdom's figure sprite at the fixed screen point (120, 259).
   */
  public void drawDice() {
    figureSprites[this.spriteId].setAction(this.frameOverride);
    if(this.animAction != this.frameOverride) {
      this.animAction = this.frameOverride;
      this.animIndex = 0;
    }

    figureSprites[this.spriteId].setFrame(this.animIndex);
    GameCanvas.graphics.translate(120, 259);
    GameCanvas.graphics.setClip(-240, -320, 480, 640);
    figureSprites[this.spriteId].draw(GameCanvas.graphics);
    GameCanvas.graphics.translate(-120, -259);
    // Frames advance only while leaderTurns is at most 2. After the third step in advanceFrame,
    // the sprite holds its current frame.
    if(this.leaderTurns <= 2) {
      this.animIndex = (this.animIndex + 1) % figureSprites[this.spriteId].frameCount();
    }

  }

  /**
   * This reads and writes dice's animation state but uses this kingdom's spriteId for the
   * frame count. When inactive, the player animation is reset to frame 0 of action 0.
   */
  public void advanceFrame() {
    if(!this.active) {
      dice.animIndex = 0;
      dice.frameOverride = 0;
      return;
    }

    // At the last frame, action 0 steps to 1. Past that, the action becomes diceFace + 1. After
    // the third turn the shared frame counter is reset.
    if(dice.animIndex >= figureSprites[this.spriteId].frameCount() - 1) {
      if(dice.frameOverride < 1) {
        ++dice.frameOverride;
        ++this.leaderTurns;
      } else {
        dice.frameOverride = (short)(this.diceFace + 1);
        ++this.leaderTurns;
        if(this.leaderTurns > 2) {
          GameCanvas.frameCounter = 0;
        }
      }
    }

  }

  /**
   * Moves one edge from node along GameEngine.links. It gathers candidate edges, chooses one at
   * random, moves currentNode to that edge's far end, and leaves lastEdge alone in nodeCandidates
   * for the next call. The ready flags are toggled so that only the most recent edge stays
   * flipped.
   */
  public void assignTarget(Coord3 node) {
    if(this.nodeCandidates == null) {
        this.nodeCandidates = new Vector();
    }
    
    // Collect the edges that touch the given node
    for(int i = 0; i < GameEngine.links.size(); ++i) {
        Combatant candidate = (Combatant)GameEngine.links.elementAt(i);
        
        // An edge touches the node when either endpoint id (fromId or toId) equals node.nodeId.
        if (candidate.fromId == node.nodeId || candidate.toId == node.nodeId) {
            
            // On the very first step, every touching edge is a candidate.
            if (previousEdge == null) {
                candidateCount++;
                nodeCandidates.addElement(candidate);
            }
            else if (turnBack) {
                if (candidate.energy == lastEdge.energy) {
                    nodeCandidates.addElement(candidate);
                    turnBack = false;
                    break;
                }
            }
            else if (candidate.energy != lastEdge.energy) {
                candidateCount++;
                nodeCandidates.addElement(candidate);
            }
        }
    }
    
    // Pick a random candidate; after the first round slot 0 holds the previous edge
    Combatant chosenEdge;
    if(selectionRound == 0) {
        if (candidateCount > 1) {
            chosenEdge = (Combatant)nodeCandidates.elementAt(
                Drawer.randomRange(0, candidateCount));
        } else {
            chosenEdge = (Combatant)nodeCandidates.elementAt(0);
        }
    } else if (candidateCount > 1) {
        // The +1 skips slot 0, which still holds lastEdge from the previous call.
        chosenEdge = (Combatant)nodeCandidates.elementAt(
            Drawer.randomRange(0, candidateCount) + 1);
    } else {
        chosenEdge = (Combatant)nodeCandidates.elementAt(1);
    }

    previousNode = currentNode;
    
    // Move to the other end of the chosen edge
    if (chosenEdge.fromId != node.nodeId) {
        currentNode = chosenEdge.first;
    } else {
        currentNode = chosenEdge.second;
    }
    
    // Trace: round 0 picks edge A and flips A. Round 1 picks B, flips B, then flips slot 0 (A)
    // back. Only B now differs from its starting flag.
    chosenEdge.ready = !chosenEdge.ready;
    
    if (selectionRound == 0) {
        previousEdge = chosenEdge;
        lastEdge = chosenEdge;
    } else {
        lastEdge = chosenEdge;
        previousEdge = (Combatant)nodeCandidates.elementAt(0);
        previousEdge.ready = !previousEdge.ready;
    }
    
    // After the first call, selectionRound is no longer 0, which switches selection to the offset
    // branch.
    selectionRound++;
    // The candidate list is reset to hold only lastEdge, which becomes slot 0 for the next call.
    candidateCount = 0;
    nodeCandidates.removeAllElements();
    nodeCandidates.addElement(lastEdge);
}

  /**
   * Compares positions on a 24-pixel grid by integer division: x values 30 and 47 both fall in
   * cell 1, while 48 is cell 2. Division truncates toward zero, so -10 and 10 share cell 0.
   */
  public boolean isSameCell(int x1, int y1, int x2, int y2) {
    return x1 / 24 == x2 / 24 && y1 / 24 == y2 / 24;
  }

  /**
   * Scans map points in array order and takes the first whose cell matches the node, skipping null
   * entries. On no match, target is left as it was and false is returned.
   */
  public boolean findTargetAt(Coord3 node) {
    for(int i = 0; i < GameEngine.renderer.map.points.length; ++i) {
      if(GameEngine.renderer.map.points[i] != null && this.isSameCell(node.x, node.y, GameEngine.renderer.map.points[i].posX, GameEngine.renderer.map.points[i].posY)) {
        this.target = GameEngine.renderer.map.points[i];
        if(this.target.typeCode == 4 && this.sieged) {
          this.sieged = false;
        }

        return true;
      }
    }

    return false;
  }

  /**
   * Returns the first node, in coords order, inside a square box around the city, not necessarily
   * the closest one. Example: with scanOffsetX 0, a node 17 pixels away fails the 15 limit; after
   * one widening the limit is 20 and the node is accepted.
   */
  public Coord3 nearestNode(CityMap city) {
    Coord3 node = null;

    // Widen the search radius until a node is found
    while(node == null) {
      for(int i = 0; i < GameEngine.coords.size(); ++i) {
        node = (Coord3)GameEngine.coords.elementAt(i);
        if(Math.abs(node.x - city.posX) < 15 + this.scanOffsetX && Math.abs(node.y - city.posY) < 15 + this.scanOffsetY) {
          return node;
        }
      }
      node = null;

      // Both axes widen together by 5 after each full pass that finds no match.
      this.scanOffsetX += 5;
      this.scanOffsetY += 5;
    }

    return node;
  }

  /**
   * Picks the first unclaimed marker with nodeId in 72..74 and marks it claimed, so no other kingdom
   * starts there.
   */
  public void selectFirstTarget() {
    for(int i = 0; i < GameEngine.renderer.map.points.length; ++i) {
      if(GameEngine.renderer.map.points[i].nodeId >= 72 && GameEngine.renderer.map.points[i].nodeId <= 74 && !GameEngine.renderer.map.points[i].claimed) {
        this.target = GameEngine.renderer.map.points[i];
        // The kingdom starts on the graph node nearest the marker, and both coordinate pairs snap
        // to it. If no marker qualifies, nothing changes.
        this.currentNode = this.nearestNode(this.target);
        this.displayX = this.screenX = this.currentNode.x;
        this.displayY = this.screenY = this.currentNode.y;
        GameEngine.renderer.map.points[i].claimed = true;
        break;
      }
    }

  }

  /**
   * Random variant of selectFirstTarget. It lists the positions of unclaimed markers with nodeId
   * 72..74, picks one at random, then claims the first map point found at that position.
   */
  public void selectEdgeTarget() {
    int[][] positions = new int[10][2];
    int count = 0;

    for(int i = 0; i < GameEngine.renderer.map.points.length; ++i) {
      if(GameEngine.renderer.map.points[i].nodeId >= 72 && GameEngine.renderer.map.points[i].nodeId <= 74 && !GameEngine.renderer.map.points[i].claimed) {
        positions[count][0] = GameEngine.renderer.map.points[i].posX;
        positions[count][1] = GameEngine.renderer.map.points[i].posY;
        ++count;
      }
    }

    int pick = Drawer.randomRange(0, count);
    int x = positions[pick][0];
    int y = positions[pick][1];

    // The second scan matches by position, so two points sharing coordinates resolve to the
    // earlier one in the array.
    for(int i = 0; i < GameEngine.renderer.map.points.length; ++i) {
      if(GameEngine.renderer.map.points[i].posX == x && GameEngine.renderer.map.points[i].posY == y) {
        this.target = GameEngine.renderer.map.points[i];
        this.currentNode = this.nearestNode(this.target);
        this.displayX = this.screenX = this.currentNode.x;
        this.displayY = this.screenY = this.currentNode.y;
        GameEngine.renderer.map.points[i].claimed = true;
        break;
      }
    }

  }

  /**
   * Places the kingdom on the node at exactly (x, y). If an edge is waiting in slot 0 of
   * nodeCandidates, it is resolved to node objects and treated as the edge just walked:
   * previousNode becomes its other end, and previousEdge and lastEdge both point to it, so the
   * next assignTarget call filters by it.
   */
  public void moveTo(int x, int y) {
    for(int i = 0; i < GameEngine.coords.size(); ++i) {
      Coord3 node = (Coord3)GameEngine.coords.elementAt(i);
      // The loop does not stop at a match, so if several nodes share the coordinates, the last one
      // wins.
      if(node.x == x && node.y == y) {
        this.currentNode = node;
        if(this.nodeCandidates.size() > 0) {
          Combatant edge = (Combatant)this.nodeCandidates.elementAt(0);
          this.linkNode(edge);
          if(this.currentNode.nodeId == edge.fromId) {
            this.previousNode = edge.second;
          } else {
            this.previousNode = edge.first;
          }

          this.previousEdge = edge;
          this.lastEdge = edge;
        }

        // target is refreshed from the map so that performAction sees the point at the new
        // position.
        this.findTargetAt(this.currentNode);
        this.displayX = this.screenX = this.currentNode.x;
        this.displayY = this.screenY = this.currentNode.y;
      }
    }

  }

  /**
   * Resolves the edge's fromId and toId to Coord3 objects from GameEngine.coords. An id with no
   * matching node leaves that endpoint unchanged.
   */
  public void linkNode(Combatant edge) {
    for(int i = 0; i < GameEngine.coords.size(); ++i) {
      Coord3 node = (Coord3)GameEngine.coords.elementAt(i);
      if(edge.fromId == node.nodeId) {
        edge.first = node;
      }

      if(edge.toId == node.nodeId) {
        edge.second = node;
      }
    }

  }

  /**
   * A slot value of -1 means the slot is empty. Marking each unit hired with location -1 means a later
   * call skips units already added, so no unit is queued twice.
   */
  public void addStartingGenerals(int unused) {
    if(this.troopSlots == null) {
      this.troopSlots = new Vector();
    }

    // kingdomId is also the leader's index in generalTypes and is added before the eight general
    // slots. On an empty list, the leader therefore becomes element 0, which planCardUse and
    // performAction read as the leader.
    if(this.kingdomId != -1 && !Drawer.generalTypes[this.kingdomId].hired) {
      Drawer.generalTypes[this.kingdomId].location = -1;
      Drawer.generalTypes[this.kingdomId].hired = true;
      this.troopSlots.addElement(Drawer.generalTypes[this.kingdomId]);
    }

    if(this.generalId1 != -1 && !Drawer.generalTypes[this.generalId1].hired) {
      Drawer.generalTypes[this.generalId1].location = -1;
      Drawer.generalTypes[this.generalId1].hired = true;
      this.troopSlots.addElement(Drawer.generalTypes[this.generalId1]);
    }

    if(this.generalId2 != -1 && !Drawer.generalTypes[this.generalId2].hired) {
      Drawer.generalTypes[this.generalId2].location = -1;
      Drawer.generalTypes[this.generalId2].hired = true;
      this.troopSlots.addElement(Drawer.generalTypes[this.generalId2]);
    }

    if(this.generalId3 != -1 && !Drawer.generalTypes[this.generalId3].hired) {
      Drawer.generalTypes[this.generalId3].location = -1;
      Drawer.generalTypes[this.generalId3].hired = true;
      this.troopSlots.addElement(Drawer.generalTypes[this.generalId3]);
    }

    if(this.generalId4 != -1 && !Drawer.generalTypes[this.generalId4].hired) {
      Drawer.generalTypes[this.generalId4].location = -1;
      Drawer.generalTypes[this.generalId4].hired = true;
      this.troopSlots.addElement(Drawer.generalTypes[this.generalId4]);
    }

    if(this.generalId5 != -1 && !Drawer.generalTypes[this.generalId5].hired) {
      Drawer.generalTypes[this.generalId5].location = -1;
      Drawer.generalTypes[this.generalId5].hired = true;
      this.troopSlots.addElement(Drawer.generalTypes[this.generalId5]);
    }

    if(this.generalId6 != -1 && !Drawer.generalTypes[this.generalId6].hired) {
      Drawer.generalTypes[this.generalId6].location = -1;
      Drawer.generalTypes[this.generalId6].hired = true;
      this.troopSlots.addElement(Drawer.generalTypes[this.generalId6]);
    }

    if(this.generalId7 != -1 && !Drawer.generalTypes[this.generalId7].hired) {
      Drawer.generalTypes[this.generalId7].location = -1;
      Drawer.generalTypes[this.generalId7].hired = true;
      this.troopSlots.addElement(Drawer.generalTypes[this.generalId7]);
    }

    if(this.generalId8 != -1 && !Drawer.generalTypes[this.generalId8].hired) {
      Drawer.generalTypes[this.generalId8].location = -1;
      Drawer.generalTypes[this.generalId8].hired = true;
      this.troopSlots.addElement(Drawer.generalTypes[this.generalId8]);
    }

  }

  /**
   * Appends the card types named by the six ids, in slot order. The same type may appear twice,
   * and each entry is the Drawer.cardTypes array element itself rather than a new object.
   */
  public void addStartingCards(int unused) {
    if(this.cards == null) {
      this.cards = new Vector();
    }

    if(this.cardId1 != -1) {
      this.cards.addElement(Drawer.cardTypes[this.cardId1]);
    }

    if(this.cardId2 != -1) {
      this.cards.addElement(Drawer.cardTypes[this.cardId2]);
    }

    if(this.cardId3 != -1) {
      this.cards.addElement(Drawer.cardTypes[this.cardId3]);
    }

    if(this.cardId4 != -1) {
      this.cards.addElement(Drawer.cardTypes[this.cardId4]);
    }

    if(this.cardId5 != -1) {
      this.cards.addElement(Drawer.cardTypes[this.cardId5]);
    }

    if(this.cardId6 != -1) {
      this.cards.addElement(Drawer.cardTypes[this.cardId6]);
    }

  }

  /**
   * Reads one scenario record for the given kingdom from that kingdom's own resource, writing into
   * that kingdom rather than this one.
   */
  public void loadScenario(Kingdom kingdom, int index) {
    DataInputStream stream = new DataInputStream(this.getClass().getResourceAsStream("/scenMode/" + kingdom.kingdomId + ".bin"));

    try {
      stream.readShort();
      // The first short is skipped; the second is the record size. Example: size 4 and index 2
      // give offset 8, so bytes 8..11 after the header fill scenarioData and stageMapId.
      int offset = stream.readShort() * index;
      // stageMapId is zeroed before reading, so a failed read leaves map 0 rather than the old
      // value.
      kingdom.scenarioData = null;
      kingdom.scenarioData = new byte[3];
      kingdom.stageMapId = 0;
      stream.skip((long)offset);
      kingdom.scenarioData[0] = stream.readByte();
      kingdom.scenarioData[1] = stream.readByte();
      kingdom.scenarioData[2] = stream.readByte();
      kingdom.stageMapId = stream.readByte();
      // On an IOException, the stack trace is printed and the record fields keep whatever was read
      // before the failure.
      stream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Loads paired defeat and victory text lists for kingdom ids 0, 1 and 2, each id from its own
   * two resources. Both arrays are cleared first, so any other id ends with both null.
   */
  public void loadDialogue(Kingdom kingdom, int index) {
    kingdom.defeatTexts = null;
    kingdom.victoryTexts = null;
    switch(kingdom.kingdomId) {
      case 0: {
        DataInputStream defeatStream = new DataInputStream(this.getClass().getResourceAsStream("/scenMode/caocaodis"));
        DataInputStream victoryStream = new DataInputStream(this.getClass().getResourceAsStream("/scenMode/caocaovictory"));

        try {
          // The defeat file's count sizes both arrays. The victory file's count is read only to
          // reach its strings, so entry i of each file pairs by position.
          short count = defeatStream.readShort();
          victoryStream.readShort();
          kingdom.defeatTexts = new String[count];
          kingdom.victoryTexts = new String[count];

          for(int i = 0; i < count; ++i) {
            kingdom.defeatTexts[i] = defeatStream.readUTF();
            kingdom.victoryTexts[i] = victoryStream.readUTF();
          }

          defeatStream.close();
          victoryStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
        break;
      }
      case 1: {
        DataInputStream defeatStream = new DataInputStream(this.getClass().getResourceAsStream("/scenMode/liubeidis"));
        DataInputStream victoryStream = new DataInputStream(this.getClass().getResourceAsStream("/scenMode/liubeivictory"));

        try {
          short count = defeatStream.readShort();
          victoryStream.readShort();
          kingdom.defeatTexts = new String[count];
          kingdom.victoryTexts = new String[count];

          for(int i = 0; i < count; ++i) {
            kingdom.defeatTexts[i] = defeatStream.readUTF();
            kingdom.victoryTexts[i] = victoryStream.readUTF();
          }

          defeatStream.close();
          victoryStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
        break;
      }
      case 2: {
        DataInputStream defeatStream = new DataInputStream(this.getClass().getResourceAsStream("/scenMode/sunquandis"));
        DataInputStream victoryStream = new DataInputStream(this.getClass().getResourceAsStream("/scenMode/sunquanvictory"));

        try {
          short count = defeatStream.readShort();
          victoryStream.readShort();
          kingdom.defeatTexts = new String[count];
          kingdom.victoryTexts = new String[count];

          for(int i = 0; i < count; ++i) {
            kingdom.defeatTexts[i] = defeatStream.readUTF();
            kingdom.victoryTexts[i] = victoryStream.readUTF();
          }

          defeatStream.close();
          victoryStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
        break;
      }
      default:
        break;
    }

  }

  /**
   * Runs the effect of the map point the kingdom has landed on, chosen by city.typeCode. Player
   * kingdoms are mostly handed a screen to choose from. Computer kingdoms buy, recruit, play
   * cards, capture or fight directly, and the result is shown by switching screen.
   */
  public void performAction(Coord3 node, CityMap city) {
    UnitInfo card = null;
    boolean hasCard = false;
    switch(city.typeCode) {
      // Types 0 and 6 both trigger a random event.
      case 0:
      case 6:
        Drawer.applyRandomEvent();
        break;
      case 1:
        // Roster entries 0 to 6 are flagged hired before recruits are drawn, which keeps them out
        // of the pick.
        for(int i = 0; i < 7; ++i) {
          Drawer.generalTypes[i].hired = true;
        }

        // shopRolled is set by planCardUse after it already drew recruits, so the pool is not
        // redrawn on the same visit.
        if(!GameEngine.shopRolled) {
          GameEngine.rollShopUnits();
        } else {
          GameEngine.shopRolled = false;
        }

        // The player picks recruits on screen 23, so the automatic hiring below runs only for
        // computer kingdoms.
        if(this.isPlayer) {
          GameCanvas.gameEngine.playSound(2, -1);
          GameCanvas.setScreen((short)23);
          break;
        }

        // Waiting units fill free slots at random first. Because the loop needs more than one
        // entry, the last waiting unit is kept back.
        if(this.waitingList != null) {
          while(this.troopSlots.size() < 9 && this.waitingList.size() > 1) {
            Unit waiting = (Unit)this.waitingList.elementAt(Drawer.randomRange(0, this.waitingList.size()));
            waiting.rank = (byte)this.kingdomId;
            waiting.hired = true;
            waiting.location = -1;
            this.troopSlots.addElement(waiting);
            this.waitingList.removeElement(waiting);
          }
        }

        if(GameEngine.unitPool.size() > 0) {
          // A recruit is bought only with a free slot and more gold than the weakest unit's cost
          // plus 2000. bestShopUnitUnder is offered gold - 2000, so that reserve survives the purchase.
          if(this.troopSlots.size() >= 9 || this.gold <= GameEngine.cheapestShopUnit().getPrice() + 2000) {
            GameCanvas.setScreen((short)29);
          } else {
            Unit recruit = GameEngine.bestShopUnitUnder(this.gold - 2000);
            if(this.kingdomId == 4) {
              // The charge goes to GameEngine.currentLord, not to this kingdom. Kingdom 4 pays
              // 75%, so a cost of 1000 takes 750.
              GameEngine.currentLord.gold -= recruit.getPrice() * 75 / 100;
            } else {
              GameEngine.currentLord.gold -= recruit.getPrice();
            }

            if(GameEngine.currentLord.gold <= 0) {
              GameEngine.currentLord.gold = 0;
            }

            recruit.rank = (byte)GameEngine.currentLord.kingdomId;
            recruit.location = -1;
            recruit.hired = true;
            GameEngine.hiredGeneral = recruit;
            Drawer.generalTypes[recruit.code].hired = true;
            this.troopSlots.addElement(recruit);
            GameEngine.unitPool.removeElement(recruit);
            GameCanvas.setScreen((short)76);
          }

          // Units left in the pool lose their hired flag so that the next roll can offer them.
          for(int i = 0; i < GameEngine.unitPool.size(); ++i) {
            ((Unit)GameEngine.unitPool.elementAt(i)).hired = false;
          }
          break;
        }

        GameCanvas.setScreen((short)29);
        break;
      case 2:
        // Player kingdoms get a freshly rolled deck and choose on screen 22.
        if(this.isPlayer) {
          GameEngine.rollCardDeck();
          GameCanvas.gameEngine.playSound(2, -1);
          GameCanvas.setScreen((short)22);
        } else if(this.cards.size() < 3 && this.gold > 3000) {
          while(this.cards.size() < 6 && this.gold > 2500) {
            this.buyRandomCard();
          }

          GameCanvas.setScreen((short)75);
        } else {
          GameCanvas.setScreen((short)29);
        }
        break;
      case 3:
        if(this.isPlayer) {
          if(GameEngine.selectedUnits == null) {
            GameEngine.selectedUnits = new Vector();
          }

          GameCanvas.gameEngine.playSound(2, -1);
          GameCanvas.setScreen((short)24);
          break;
        }

        // A new recruitRate and troopsPerGold are set on GameEngine on each visit, before the
        // Drawer cost calls below.
        GameEngine.recruitRate = (short)Drawer.randomRange(8, 12);
        GameEngine.troopsPerGold = (byte)Drawer.randomRange(1, 4);
        // The purchase runs when gold is in 3000..6000 with troops under 1200, or when gold is over
        // 6000.
        if(this.gold > 3000 && this.gold < 6000 && this.troops < 1200 || this.gold > 6000) {
          Drawer.sortTroopsByAttack();
          // The window covers troop slots start..2. It shrinks as start grows (0-2, then 1-2, then
          // 2) until the cost leaves at least 2000 gold. Both gold and troops are paid from the last
          // window summed.
          int lastIndex = 2;
          int start = 0;
          int cost;
          int gain;
          // Worked example: gold 5000 and slot costs 1500, 1200 and 900. Window 0-2 costs 3600 and
          // leaves 1400, which is under 2000, so the window shrinks to 1-2. That costs 2100 and
          // leaves 2900, so the loop stops and 2100 is paid.
          if(this.troopSlots.size() >= 3) {
            do {
              cost = 0;
              gain = 0;

              for(int i = start; i < this.troopSlots.size(); ++i) {
                Unit unit = (Unit)this.troopSlots.elementAt(i);
                cost += Drawer.getRecruitCost(unit);
                gain += Drawer.getRecruitTroops(unit);
                if(i >= lastIndex) {
                  break;
                }
              }
            } while(++start < 3 && this.gold - cost < 2000);
          } else {
            do {
              cost = 0;
              gain = 0;

              for(int i = start; i < this.troopSlots.size(); ++i) {
                Unit unit = (Unit)this.troopSlots.elementAt(i);
                cost += Drawer.getDamageFrom(unit);
                gain += Drawer.getRecruitTroops(unit);
                if(i >= lastIndex) {
                  break;
                }
              }

              ++start;
            } while(start < this.troopSlots.size() && this.gold - cost < 2000);
          }

          this.gold -= cost;
          if(this.gold <= 0) {
            this.gold = 0;
          }

          // Troops gained are those of the last window summed, matching the cost just paid.
          this.troops += gain;
          GameCanvas.setScreen((short)77);
          break;
        }

        GameCanvas.setScreen((short)29);
        break;
      case 4:
        GameCanvas.setScreen((short)82);
        break;
      case 5:
        // At a foreign city, a player kingdom uses a held card 4 at once or goes to screen 49. At
        // its own city or one owned by 7, it sees screen 48 or 137 after the city's defence is
        // refreshed.
        if(this.isPlayer) {
          if(city.profile.ownerId != this.kingdomId && city.profile.ownerId != 7) {
            for(int i = 0; i < this.cards.size(); ++i) {
              card = (UnitInfo)this.cards.elementAt(i);
              if(card.index == 4) {
                hasCard = true;
                break;
              }
            }

            if(hasCard) {
              GameEngine.selectedCard = card;
              this.applyCard(GameEngine.selectedCard, (CityMap)null, (Kingdom)null);
            } else {
              GameCanvas.setScreen((short)49);
            }
          } else {
            GameEngine.currentLord.target.profile.defenseValue = Drawer.getCityDefense(GameEngine.currentLord.target);
            if(city.profile.ownerId == this.kingdomId) {
              GameCanvas.setScreen((short)48);
            } else if(city.profile.ownerId == 7) {
              GameCanvas.setScreen((short)137);
            }
          }
        } else if(city.profile.ownerId != this.kingdomId && city.profile.ownerId != 7) {
          for(int i = 0; i < this.cards.size(); ++i) {
            card = (UnitInfo)this.cards.elementAt(i);
            if(card.index == 4) {
              hasCard = true;
              break;
            }
          }

          // rival becomes the party member that owns the city. If no owner is found, rival keeps
          // its earlier value.
          for(int i = 0; i < GameEngine.party.size(); ++i) {
            Kingdom other = (Kingdom)GameEngine.party.elementAt(i);
            if(other.kingdomId == city.profile.ownerId) {
              rival = other;
            }
          }

          // Both branches act the same way: a held card 4 is applied and ends the action, whether
          // or not the owner is a player.
          if(rival.isPlayer) {
            if(hasCard) {
              GameEngine.selectedCard = card;
              this.applyCard(GameEngine.selectedCard, (CityMap)null, (Kingdom)null);
              return;
            }
          } else if(hasCard) {
            GameEngine.selectedCard = card;
            this.applyCard(GameEngine.selectedCard, (CityMap)null, (Kingdom)null);
            return;
          }

          GameEngine.currentLord.captureGold = Drawer.getCaptureGold(GameEngine.currentLord.target);
          // Capture needs troop cost and rations each 5000 below gold and troops, or each under half
          // of gold and troops.
          if(GameEngine.currentLord.captureGold + 5000 < GameEngine.currentLord.gold && Drawer.getCaptureTroops(GameEngine.currentLord.target, GameEngine.currentLord) + 5000 < GameEngine.currentLord.troops || GameEngine.currentLord.captureGold < GameEngine.currentLord.gold / 2 && Drawer.getCaptureTroops(GameEngine.currentLord.target, GameEngine.currentLord) < GameEngine.currentLord.troops / 2) {
            // Capture: troops and gold are paid and floored at 0, the city's guards go back to the
            // rival, and this kingdom garrisons the city from its own units.
            GameEngine.currentLord.troops -= Drawer.getCaptureTroops(GameEngine.currentLord.target, GameEngine.currentLord);
            GameEngine.currentLord.gold -= GameEngine.currentLord.captureGold;
            if(GameEngine.currentLord.troops <= 0) {
              GameEngine.currentLord.troops = 0;
            }

            if(GameEngine.currentLord.gold <= 0) {
              GameEngine.currentLord.gold = 0;
            }

            // The defending officers return to their own kingdom
            if(city.profile.guard1 != -1) {
              Drawer.generalTypes[city.profile.guard1].selected = false;
              if(rival.troopSlots.size() < 9) {
                Drawer.generalTypes[city.profile.guard1].location = -1;
                rival.troopSlots.addElement(Drawer.generalTypes[city.profile.guard1]);
              } else {
                Drawer.generalTypes[city.profile.guard1].location = 99;
                rival.waitingList.addElement(Drawer.generalTypes[city.profile.guard1]);
              }

              if(city.profile.guard2 != -1) {
                Drawer.generalTypes[city.profile.guard2].selected = false;
                if(rival.troopSlots.size() < 9) {
                  Drawer.generalTypes[city.profile.guard2].location = -1;
                  rival.troopSlots.addElement(Drawer.generalTypes[city.profile.guard2]);
                } else {
                  Drawer.generalTypes[city.profile.guard2].location = 99;
                  rival.waitingList.addElement(Drawer.generalTypes[city.profile.guard2]);
                }

                if(city.profile.guard3 != -1) {
                  Drawer.generalTypes[city.profile.guard3].selected = false;
                  if(rival.troopSlots.size() < 9) {
                    Drawer.generalTypes[city.profile.guard3].location = -1;
                    rival.troopSlots.addElement(Drawer.generalTypes[city.profile.guard3]);
                  } else {
                    Drawer.generalTypes[city.profile.guard3].location = 99;
                    rival.waitingList.addElement(Drawer.generalTypes[city.profile.guard3]);
                  }

                  city.profile.guard3 = -1;
                }

                city.profile.guard2 = -1;
              }

              city.profile.guard1 = -1;
            }

            city.profile.garrison = 0;
            int returned = 0;
            int bestIndex = 0;
            int lastPick = 0;
            if(city.profile.guard1 != -1) {
              this.troopSlots.addElement(Drawer.generalTypes[city.profile.guard1]);
              ++returned;
              if(city.profile.guard2 != -1) {
                this.troopSlots.addElement(Drawer.generalTypes[city.profile.guard2]);
                ++returned;
                if(city.profile.guard3 != -1) {
                  this.troopSlots.addElement(Drawer.generalTypes[city.profile.guard3]);
                  ++returned;
                }
              }
            }

            // Garrison size is one unit per three units, capped at 3: 7 units give 2, a leader and
            // one officer. Under three units gives 0, and the capture then ends on screen 78,
            // after the payment and guard return have already been done.
            int groups = (this.troopSlots.size() + returned) / 3;
            if(groups > 3) {
              groups = 3;
            }

            if(groups == 0) {
              GameCanvas.setScreen((short)78);
              return;
            }

            // sortGeneralsByDefense fills Drawer.generals, which the picks below draw from.
            Drawer.sortGeneralsByDefense(returned);
            city.profile.guard1 = -1;
            city.profile.guard2 = -1;
            city.profile.guard3 = -1;
            if(groups == 1) {
              Unit leader = Drawer.generals[0];
              city.profile.guard1 = leader.code;
              // location = nodeId - 15 marks a unit as garrisoned in this city, as opposed to -1 (in
              // troops) and 99 (waiting).
              Drawer.generalTypes[leader.code].location = (byte)(city.nodeId - 15);
              leader.location = (byte)(city.nodeId - 15);
              this.troopSlots.removeElement(leader);
            } else {
              Unit leader = Drawer.generals[0];

              // The leader is the best of generals[0..2] by the city's stat: speed for terrain 0,
              // cost for 1, power for 2. On a tie the earlier pool entry wins.
              for(int i = 1; i < 3; ++i) {
                Unit other = Drawer.generals[i];
                switch(city.terrain) {
                  case 0:
                    if(other.speed > leader.speed) {
                      leader = other;
                      bestIndex = i;
                    }
                    break;
                  case 1:
                    if(other.cost > leader.cost) {
                      leader = other;
                      bestIndex = i;
                    }
                    break;
                  case 2:
                    if(other.power > leader.power) {
                      leader = other;
                      bestIndex = i;
                    }
                    break;
                  default:
                    break;
                }
              }

              city.profile.guard1 = leader.code;
              Drawer.generalTypes[leader.code].location = (byte)(city.nodeId - 15);
              leader.location = (byte)(city.nodeId - 15);
              this.troopSlots.removeElement(leader);

              // Officers are drawn at random from all of Drawer.generals. A pick is never the
              // leader's index and, after the first, never the previous pick, so the two possible
              // officers differ. The first fills guard2 and the second guard3.
              for(int i = 0; i < groups - 1; ++i) {
                int pick;
                do {
                  pick = Drawer.randomRange(0, Drawer.generals.length);
                } while(i == 0 ? pick == bestIndex : pick == lastPick || pick == bestIndex);
                lastPick = pick;

                Unit officer = Drawer.generals[pick];
                if(city.profile.guard2 == -1) {
                  city.profile.guard2 = officer.code;
                } else if(city.profile.guard3 == -1) {
                  city.profile.guard3 = officer.code;
                }

                Drawer.generalTypes[officer.code].location = (byte)(city.nodeId - 15);
                officer.location = (byte)(city.nodeId - 15);
                this.troopSlots.removeElement(officer);
              }

              // Units left in troopSlots that still carry a city location are reset: to 99 and the
              // waiting list when troops are full, otherwise back to -1.
              for(int i = 0; i < this.troopSlots.size(); ++i) {
                Unit unit = (Unit)this.troopSlots.elementAt(i);
                if(unit.location != -1) {
                  if(this.troopSlots.size() >= 9) {
                    if(this.waitingList == null) {
                      this.waitingList = new Vector();
                    }

                    unit.location = 99;
                    this.waitingList.addElement(unit);
                  } else {
                    unit.location = -1;
                  }
                }
              }
            }

            // profile.garrison was zeroed above, so total here equals the current lord's troops.
            int total = city.profile.garrison + GameEngine.currentLord.troops;
            // At 4000 or more, the city keeps getHealAmount as its stock and the rest stays with
            // the troops. Example: troops 5000 and a heal amount of 1500 leave a garrison of 1500
            // and troops of 3500.
            if(city.profile.garrison + this.troops >= 4000) {
              city.profile.garrison = (short)Drawer.getHealAmount(city);
              this.troops = total - city.profile.garrison;
              if(this.troops < 0) {
                this.troops = 0;
              }
            } else {
              this.troops += city.profile.garrison;
              city.profile.garrison = 0;
            }

            if(this.ownedCities == null) {
              this.ownedCities = new Vector();
            }

            this.ownedCities.addElement(GameEngine.currentLord.target);
            this.updateCityTotals();
            // The sound check reads the old owner, so it must run before ownerId is overwritten.
            Kingdom first = (Kingdom)GameEngine.party.elementAt(0);
            // Sound 6 plays when the city being taken belonged to the first party member.
            if(GameEngine.currentLord.target.profile.ownerId == first.kingdomId) {
              GameCanvas.gameEngine.playSound(6, 1);
            }

            GameEngine.currentLord.target.profile.ownerId = (byte)GameEngine.currentLord.kingdomId;

            // The captured city is dropped from the rival's list by nodeId. Its score is then
            // reset and the rival's totals are recomputed to reflect the loss.
            for(int i = 0; i < rival.ownedCities.size(); ++i) {
              CityMap lost = (CityMap)rival.ownedCities.elementAt(i);
              if(lost.nodeId == GameEngine.currentLord.target.nodeId) {
                rival.ownedCities.removeElement(lost);
              }
            }

            GameEngine.currentLord.target.profile.score = Drawer.getSellValue(GameEngine.currentLord.target);
            rival.updateCityTotals();
            GameCanvas.setScreen((short)137);
            return;
          }

          if(hasCard) {
            GameEngine.selectedCard = card;
            this.applyCard(GameEngine.selectedCard, (CityMap)null, (Kingdom)null);
            return;
          }

          // Slot 0 of each kingdom's troops serves as its leader for the getAttackValue
          // comparison.
          Unit ownLeader = (Unit)GameEngine.currentLord.troopSlots.elementAt(0);
          Unit rivalLeader = (Unit)rival.troopSlots.elementAt(0);
          // The kingdom pays tribute when it can afford the share and either its troops are at most
          // 2000 or both the city stock and leader distance checks favour it. Otherwise a battle
          // against the rival is resolved.
          if(this.gold >= Drawer.calcTradePrice(city) && (this.troops <= 2000 || city.profile.garrison >= 1000) && (this.troops <= 2000 || Drawer.getAttackValue(city, ownLeader) <= Drawer.getAttackValue(city, rivalLeader))) {
            GameEngine.currentLord.tollPrice = Drawer.calcTradePrice(GameEngine.currentLord.target);
            GameCanvas.setScreen((short)102);
          } else {
            // battleKind 1 marks a city battle, which makes pickDefenders field the rival's city
            // guards. The city's score falls by the damage dealt before the win or loss screen is
            // chosen.
            GameEngine.battleKind = 1;
            Drawer.sortTargets(GameEngine.currentLord, GameEngine.currentLord.target);
            Drawer.sortTargets(rival, GameEngine.currentLord.target);
            Drawer.fight();
            GameEngine.currentLord.target.profile.score -= Drawer.getDamageTo(GameEngine.currentLord.target, rival);
            if(GameEngine.currentLord.victory) {
              GameCanvas.setScreen((short)132);
            } else {
              GameCanvas.setScreen((short)127);
            }
          }
        } else if(city.profile.ownerId == this.kingdomId || city.profile.ownerId == 7) {
          // The owner is saved before it may change, so that the end can choose screen 136 or 137.
          byte previousOwner = city.profile.ownerId;
          int returned = 0;
          int bestIndex = 0;
          int lastPick = 0;
          if(city.profile.guard1 != -1) {
            this.troopSlots.addElement(Drawer.generalTypes[city.profile.guard1]);
            ++returned;
            if(city.profile.guard2 != -1) {
              this.troopSlots.addElement(Drawer.generalTypes[city.profile.guard2]);
              ++returned;
              if(city.profile.guard3 != -1) {
                this.troopSlots.addElement(Drawer.generalTypes[city.profile.guard3]);
                ++returned;
              }
            }
          }

          int groups = (this.troopSlots.size() + returned) / 3;
          if(groups > 3) {
            groups = 3;
          }

          if(groups == 0) {
            GameCanvas.setScreen((short)29);
            return;
          }

          Drawer.sortGeneralsByDefense(returned);
          city.profile.guard1 = -1;
          city.profile.guard2 = -1;
          city.profile.guard3 = -1;
          if(groups == 1) {
            Unit leader = Drawer.generals[0];
            city.profile.guard1 = leader.code;
            Drawer.generalTypes[leader.code].location = (byte)(city.nodeId - 15);
            leader.location = (byte)(city.nodeId - 15);
            this.troopSlots.removeElement(leader);
          } else {
            Unit leader = Drawer.generals[0];

            for(int i = 1; i < 3; ++i) {
              Unit other = Drawer.generals[i];
              switch(city.terrain) {
                case 0:
                  if(other.speed > leader.speed) {
                    leader = other;
                    bestIndex = i;
                  }
                  break;
                case 1:
                  if(other.cost > leader.cost) {
                    leader = other;
                    bestIndex = i;
                  }
                  break;
                case 2:
                  if(other.power > leader.power) {
                    leader = other;
                    bestIndex = i;
                  }
                  break;
                default:
                  break;
              }
            }

            city.profile.guard1 = leader.code;
            Drawer.generalTypes[leader.code].location = (byte)(city.nodeId - 15);
            leader.location = (byte)(city.nodeId - 15);
            this.troopSlots.removeElement(leader);

            for(int i = 0; i < groups - 1; ++i) {
              int pick;
              do {
                pick = Drawer.randomRange(0, Drawer.generals.length);
              } while(i == 0 ? pick == bestIndex : pick == lastPick || pick == bestIndex);
              lastPick = pick;

              Unit officer = Drawer.generals[pick];
              if(city.profile.guard2 == -1) {
                city.profile.guard2 = officer.code;
              } else if(city.profile.guard3 == -1) {
                city.profile.guard3 = officer.code;
              }

              Drawer.generalTypes[officer.code].location = (byte)(city.nodeId - 15);
              officer.location = (byte)(city.nodeId - 15);
              this.troopSlots.removeElement(officer);
            }

            for(int i = 0; i < this.troopSlots.size(); ++i) {
              Unit unit = (Unit)this.troopSlots.elementAt(i);
              if(unit.location != -1) {
                if(this.troopSlots.size() >= 9) {
                  if(this.waitingList == null) {
                    this.waitingList = new Vector();
                  }

                  unit.location = 99;
                  this.waitingList.addElement(unit);
                } else {
                  unit.location = -1;
                }
              }
            }
          }

          int total = city.profile.garrison + GameEngine.currentLord.troops;
          // This branch uses a strict 4000 threshold, unlike the capture branch.
          if(city.profile.garrison + this.troops > 4000) {
            city.profile.garrison = (short)Drawer.getHealAmount(city);
            this.troops = total - city.profile.garrison;
            if(this.troops < 0) {
              this.troops = 0;
            }
          } else {
            this.troops += city.profile.garrison;
            city.profile.garrison = 0;
          }

          if(this.ownedCities == null) {
            this.ownedCities = new Vector();
          }

          // Checking by nodeId keeps a city from being listed twice; ownerId is written only for a
          // newly listed city.
          boolean alreadyOwned = false;

          for(int i = 0; i < this.ownedCities.size(); ++i) {
            if(((CityMap)this.ownedCities.elementAt(i)).nodeId == this.target.nodeId) {
              alreadyOwned = true;
              break;
            }
          }

          if(!alreadyOwned) {
            this.target.profile.ownerId = (byte)this.kingdomId;
            this.ownedCities.addElement(this.target);
          }

          this.updateCityTotals();
          if(previousOwner == this.kingdomId) {
            GameCanvas.setScreen((short)136);
          } else if(previousOwner == 7) {
            GameCanvas.setScreen((short)137);
          }
        }

        // Only the case 5 paths that do not return reach this line.
        GameEngine.moveRequested = false;
        break;
      default:
        break;
    }

  }

  /**
   * Looks for another kingdom standing exactly on the node and not on its turn or eliminated. The
   * matches array holds three entries, so at most three may share a node. When several match, one
   * is picked at random.
   */
  public boolean checkEncounter(Coord3 node, CityMap city) {
    int count = 0;
    int[] matches = {-1, -1, -1};

    for(int i = 0; i < GameEngine.party.size(); ++i) {
      Kingdom other = (Kingdom)GameEngine.party.elementAt(i);
      if(!other.onTurn && !other.eliminated && other.displayX == node.x && other.displayY == node.y) {
        matches[count++] = i;
      }
    }

    if(count > 0) {
      if(count == 1) {
        rival = (Kingdom)GameEngine.party.elementAt(matches[0]);
      } else {
        int pick = Drawer.randomRange(0, count);
        rival = (Kingdom)GameEngine.party.elementAt(matches[pick]);
      }

      // battleKind 0 marks a field battle, so pickDefenders ranks units by attack value.
      GameEngine.battleKind = 0;
      // Two computer kingdoms fight at once. If either side is a player, the units of every player
      // kingdom are listed in menuList for selection on screen 121, and the reserve and scroll are
      // reset.
      if(!GameEngine.currentLord.isPlayer && !rival.isPlayer) {
        Drawer.fight();
        GameCanvas.gameEngine.playSound(3, -1);
        GameCanvas.setScreen((short)120);
      } else {
        if(GameEngine.menuList == null) {
          GameEngine.menuList = new Vector();
        } else {
          GameEngine.menuList.removeAllElements();
        }

        if(GameEngine.currentLord.battleReserve == null) {
          GameEngine.currentLord.battleReserve = new Vector();
        } else {
          GameEngine.currentLord.battleReserve.removeAllElements();
        }

        for(int i = 0; i < GameEngine.party.size(); ++i) {
          Kingdom other = (Kingdom)GameEngine.party.elementAt(i);
          if(other.isPlayer) {
            for(int j = 0; j < other.troopSlots.size(); ++j) {
              Unit unit = (Unit)other.troopSlots.elementAt(j);
              GameEngine.menuList.addElement(unit);
            }
          }
        }

        // focusUnit ends as the first menu entry; the new Unit is replaced immediately.
        GameEngine.focusUnit = null;
        GameEngine.focusUnit = new Unit();
        GameEngine.focusUnit = (Unit)GameEngine.menuList.elementAt(0);
        GameCanvas.setScreen((short)121);
        Drawer.scrollOffset = 0;
      }

      return true;
    }

    return false;
  }

  /**
   * Decides whether a computer kingdom plays a card before acting on city. Card 0 is played only
   * in cases 1, 2, 3 and 5, when the gold, troop or garrison tests favour the coming action.
   * Otherwise a random usable card may be played. Returns true when a card was applied.
   */
  public boolean planCardUse(CityMap city) {
    int usableCount = 0;
    boolean hasCard = false;
    UnitInfo card = null;

    // usableCardIndices lists officer indices, with -1 marking unused entries.
    for(int i = 0; i < this.usableCardIndices.length; ++i) {
      this.usableCardIndices[i] = -1;
    }

    // Remember which cards may be played at random and whether card 0 is held
    for(int i = 0; i < this.cards.size(); ++i) {
      UnitInfo held = (UnitInfo)this.cards.elementAt(i);
      // Cards 0, 2, 4 and 7 are never played at random: card 0 is handled by the switch below, and
      // card 4 by performAction's city case.
      if(held.index != 0 && held.index != 2 && held.index != 4 && held.index != 7) {
        this.usableCardIndices[usableCount] = i;
        ++usableCount;
      }

      if(held.index == 0) {
        hasCard = true;
        card = held;
      }
    }

    switch(city.typeCode) {
      case 1:
        // The shop is rolled here and shopRolled is set, so performAction uses this pool instead
        // of rolling again.
        GameEngine.rollShopUnits();
        GameEngine.shopRolled = true;
        if(GameEngine.unitPool.size() > 0) {
          // Same purchase test as performAction: a free slot and gold above the cheapest unit's
          // price plus 2000.
          if(this.troopSlots.size() < 9 && this.gold > GameEngine.cheapestShopUnit().getPrice() + 2000) {
            if(hasCard) {
              GameEngine.selectedCard = card;
              this.applyCard(GameEngine.selectedCard, (CityMap)null, (Kingdom)null);
              return true;
            }

            if(this.playRandomCard(this.usableCardIndices, usableCount, city)) {
              return true;
            }
            break;
          }

          if(this.playRandomCard(this.usableCardIndices, usableCount, city)) {
            return true;
          }
          break;
        }

        if(this.playRandomCard(this.usableCardIndices, usableCount, city)) {
          return true;
        }
        break;
      case 2:
        if(this.cards.size() < 3 && this.gold > 3000) {
          if(hasCard) {
            GameEngine.selectedCard = card;
            this.applyCard(GameEngine.selectedCard, (CityMap)null, (Kingdom)null);
            return true;
          }

          if(this.playRandomCard(this.usableCardIndices, usableCount, city)) {
            return true;
          }
          break;
        }

        if(this.playRandomCard(this.usableCardIndices, usableCount, city)) {
          return true;
        }
        break;
      case 3:
        if(this.gold > 3000 && this.gold < 6000 && this.troops < 1200 || this.gold > 6000) {
          if(hasCard) {
            GameEngine.selectedCard = card;
            this.applyCard(GameEngine.selectedCard, (CityMap)null, (Kingdom)null);
            return true;
          }

          if(this.playRandomCard(this.usableCardIndices, usableCount, city)) {
            return true;
          }
          break;
        }

        if(this.playRandomCard(this.usableCardIndices, usableCount, city)) {
          return true;
        }
        break;
      case 5: {
        Unit leader = (Unit)this.troopSlots.elementAt(0);
        if(city.profile != null) {
          // The city counts as owned when ownerId equals the leader unit's code; in that case only
          // a random card is considered.
          if(city.profile.ownerId == leader.code) {
            if(this.playRandomCard(this.usableCardIndices, usableCount, city)) {
              return true;
            }
            break;
          }

          if(city.profile.ownerId != leader.code) {
            // A city with stock under 1200, while this kingdom has over 2000 troops, makes card 0
            // the first choice.
            if(city.profile.garrison < 1200 && this.troops > 2000) {
              if(hasCard) {
                GameEngine.selectedCard = card;
                this.applyCard(GameEngine.selectedCard, (CityMap)null, (Kingdom)null);
                return true;
              }

              if(this.playRandomCard(this.usableCardIndices, usableCount, city)) {
                return true;
              }
              break;
            }

            if(this.playRandomCard(this.usableCardIndices, usableCount, city)) {
              return true;
            }
          }
        }
        break;
      }
      default:
        if(this.playRandomCard(this.usableCardIndices, usableCount, city)) {
          return true;
        }
        break;
    }

    return false;
  }

  /**
   * Plays one card picked at random from the listed positions, choosing its target by card index.
   * Returns false when cards 5 or 6 find no owned-city list, or when cards 10 or 11 find no enemy
   * city. Cards 1 and 3 need no target.
   */
  public boolean playRandomCard(int[] indices, int count, CityMap city) {
    boolean hasFallbackCard = false;
    UnitInfo fallbackCard = null;
    // indices[0] is -1 when nothing was listed, so the empty case is caught both by that marker
    // and by count.
    if(indices[0] != -1 && count != 0) {
      int pick = Drawer.randomRange(0, count);
      UnitInfo card = (UnitInfo)this.cards.elementAt(indices[pick]);
      GameEngine.selectedCard = card;
      switch(card.index) {
        case 1:
        case 3:
          this.applyCard(card, (CityMap)null, (Kingdom)null);
          break;
        case 5:
        case 6:
          if(this.ownedCities == null) {
            return false;
          }

          // A random owned city receives the card.
          if(this.ownedCities.size() > 0) {
            this.applyCard(card, (CityMap)this.ownedCities.elementAt(Drawer.randomRange(0, this.ownedCities.size())), (Kingdom)null);
          }
          break;
        case 8:
        case 9:
          // Cards 8 and 9 target a party member chosen by Drawer.pickRandomParty, which is
          // recorded in focusKingdom.
          GameEngine.focusKingdom = Drawer.pickRandomParty();
          this.applyCard(card, (CityMap)null, GameEngine.focusKingdom);
          break;
        case 10:
        case 11:
          if(GameEngine.enemyCities == null) {
            GameEngine.enemyCities = new Vector();
          } else {
            GameEngine.enemyCities.removeAllElements();
          }

          // Eligible targets are governed cities (cityIndex not -1) owned by neither this kingdom
          // nor owner 7.
          for(int i = 0; i < GameEngine.renderer.map.points.length; ++i) {
            if(GameEngine.renderer.map.points[i].cityIndex != -1 && GameEngine.renderer.map.points[i].profile.ownerId != this.kingdomId && GameEngine.renderer.map.points[i].profile.ownerId != 7) {
              GameEngine.enemyCities.addElement(GameEngine.renderer.map.points[i]);
            }
          }

          if(GameEngine.enemyCities.size() > 0) {
            CityMap enemyCity = (CityMap)GameEngine.enemyCities.elementAt(Drawer.randomRange(0, GameEngine.enemyCities.size()));
            GameEngine.selectedCity = enemyCity;

            // focusKingdom is set to the party member that owns the chosen city. If none matches,
            // it keeps its earlier value.
            for(int i = 0; i < GameEngine.party.size(); ++i) {
              Kingdom other = (Kingdom)GameEngine.party.elementAt(i);
              if(enemyCity.profile.ownerId == other.kingdomId) {
                GameEngine.focusKingdom = other;
              }
            }

            this.applyCard(card, GameEngine.selectedCity, (Kingdom)null);
            break;
          }

          return false;
        default:
          break;
      }

      return true;
    }

    if(hasFallbackCard) {
      if(this.gold > 2500 && this.gold < 6000 && this.troops < 1200 || this.gold > 6000) {
        GameEngine.selectedCard = fallbackCard;
        GameCanvas.setScreen((short)55);
        return true;
      }

      if(GameEngine.unitPool.size() > 0) {
        if(this.troopSlots.size() < 9 && this.gold > GameEngine.cheapestShopUnit().getPrice() + 2000) {
          GameEngine.selectedCard = fallbackCard;
          GameCanvas.setScreen((short)55);
          return true;
        }

        if(this.cards.size() < 3 && this.gold > 3000) {
          GameEngine.selectedCard = fallbackCard;
          GameCanvas.setScreen((short)55);
          return true;
        }
      } else if(this.cards.size() < 3 && this.gold > 3000) {
        GameEngine.selectedCard = fallbackCard;
        GameCanvas.setScreen((short)55);
        return true;
      }
    }

    return false;
  }

  /**
   * Applies a card's effect for this kingdom. Amounts come from Drawer.cardTypes at the card's
   * index, not from the card passed in. Most cases remove the card from cards and switch to screen
   * 54. city must be non-null for cases 5, 6, 10 and 11, and kingdom for cases 8 and 9.
   */
  public void applyCard(UnitInfo card, CityMap city, Kingdom kingdom) {
    GameEngine.selectedCard = card;
    GameEngine.selectedCity = city;
    switch(card.index) {
      case 0:
        this.cards.removeElement(card);
        // Card 0 sets moveDone on the current lord, ending its move.
        GameEngine.currentLord.moveDone = true;
        GameCanvas.setScreen((short)54);
        break;
      case 1:
        this.extraTurn = true;
        this.cards.removeElement(card);
        GameCanvas.setScreen((short)54);
        break;
      case 2:
        GameEngine.cursorIndex = 0;
        Drawer.scrollOffset = 0;
        // A player keeps card 2 here; only computer kingdoms lose it.
        if(!GameEngine.currentLord.isPlayer) {
          this.cards.removeElement(card);
        }

        GameCanvas.setScreen((short)54);
        break;
      case 3:
        // The gold gain is random up to Drawer.cardTypes[3].effectValue and is remembered in
        // lastCardGold.
        GameEngine.currentLord.lastCardGold = Drawer.randomRange(0, Drawer.cardTypes[3].effectValue);
        GameEngine.currentLord.gold += GameEngine.currentLord.lastCardGold;
        this.cards.removeElement(card);
        GameCanvas.setScreen((short)54);
        break;
      case 4:
        // For a player, card 4 opens screen 94 with the toll price only at a governed city owned
        // by someone else, and the card is not removed here.
        if(GameEngine.currentLord.isPlayer) {
          if(GameEngine.currentLord.target.cityIndex != -1 && GameEngine.currentLord.target.profile.ownerId != GameEngine.currentLord.kingdomId) {
            GameEngine.currentLord.tollPrice = Drawer.calcTradePrice(GameEngine.currentLord.target);
            GameCanvas.setScreen((short)94);
          }
          break;
        }

        this.cards.removeElement(card);
        GameCanvas.setScreen((short)54);
        break;
      case 5:
        this.lastScoreChange = Drawer.cardTypes[5].effectValue;
        city.profile.score += this.lastScoreChange;
        this.cards.removeElement(card);
        GameCanvas.setScreen((short)54);
        break;
      case 6:
        this.lastGarrisonChange = Drawer.cardTypes[6].effectValue;
        city.profile.garrison += this.lastGarrisonChange;
        // City stock from card 6 is capped at profile.garrisonMax.
        if(city.profile.garrison > city.profile.garrisonMax) {
          city.profile.garrison = city.profile.garrisonMax;
        }

        this.cards.removeElement(card);
        GameCanvas.setScreen((short)54);
        break;
      case 7:
        this.cards.removeElement(card);
        if(GameEngine.currentLord.target.cityIndex != -1) {
          GameCanvas.setScreen((short)54);
        }
        break;
      case 8:
        kingdom.stationed = true;
        this.cards.removeElement(card);
        GameCanvas.setScreen((short)54);
        break;
      case 9:
        // Takes a percentage of the target's gold: gold 4000 with effectValue 25 moves 1000.
        // Integer division rounds down, so 99 gold at 25% gives 24.
        this.lastStolenGold = kingdom.gold * Drawer.cardTypes[9].effectValue / 100;
        kingdom.gold -= this.lastStolenGold;
        if(kingdom.gold <= 0) {
          kingdom.gold = 0;
        }

        this.gold += this.lastStolenGold;
        this.cards.removeElement(card);
        GameCanvas.setScreen((short)54);
        break;
      case 10:
        this.lastScoreChange = Drawer.cardTypes[10].effectValue;
        // Score and stock reductions are floored at 0.
        city.profile.score -= this.lastScoreChange;
        if(city.profile.score < 0) {
          city.profile.score = 0;
        }

        this.cards.removeElement(card);
        GameCanvas.setScreen((short)54);
        break;
      case 11:
        this.lastGarrisonChange = Drawer.cardTypes[11].effectValue;
        city.profile.garrison -= this.lastGarrisonChange;
        if(city.profile.garrison < 0) {
          city.profile.garrison = 0;
        }

        this.cards.removeElement(card);
        GameCanvas.setScreen((short)54);
        break;
      default:
        break;
    }

  }

  /**
   * Adds one of the 12 card types at random and charges its price without checking gold or hand
   * size, and gold is not floored here. performAction's loop supplies the limits.
   */
  public void buyRandomCard() {
    int pick = Drawer.randomRange(0, 12);
    this.cards.addElement(Drawer.cardTypes[pick]);
    // Kingdom 4 pays three quarters of the price
    if(this.kingdomId == 4) {
      // Integer arithmetic: a price of 1000 costs 750, and a price of 1001 also costs 750.
      this.gold -= Drawer.cardTypes[pick].price * 75 / 100;
    } else {
      this.gold -= Drawer.cardTypes[pick].price;
    }

  }

  /**
   * Buys the deck card under the cursor and moves it from the deck to the hand. The hand limit is
   * 6, and gold is checked against the full price even though kingdom 4 pays only 75%.
   */
  public void buyCard() {
    if(this.cards.size() >= 6) {
      GameCanvas.setScreen((short)52);
      return;
    }

    UnitInfo card = (UnitInfo)GameEngine.cardDeck.elementAt(GameEngine.cursorIndex);
    if(this.gold < card.price) {
      GameCanvas.setScreen((short)53);
      return;
    }

    if(this.kingdomId == 4) {
      this.gold -= card.price * 75 / 100;
    } else {
      this.gold -= card.price;
    }

    if(this.gold <= 0) {
      this.gold = 0;
    }

    this.cards.addElement(card);
    GameEngine.cardDeck.removeElement(card);
    if(GameEngine.cardDeck.size() > 0) {
      // If the cursor now points one past the end, it wraps to the last entry: with 4 cards left
      // and cursor 4, (4 + 3) % 4 = 3.
      if(GameEngine.cursorIndex == GameEngine.cardDeck.size()) {
        GameEngine.cursorIndex += GameEngine.cardDeck.size() - 1;
        GameEngine.cursorIndex %= GameEngine.cardDeck.size();
      }

      // When the scroll window would show an empty row at the bottom, it moves up by one.
      if(Drawer.scrollOffset > 0 && Drawer.scrollOffset == GameEngine.cardDeck.size() - Drawer.visibleCount + 1) {
        --Drawer.scrollOffset;
      }
    }

  }

  /**
   * Sells the card under the cursor for half its price, rounded down: a price of 1001 returns 500.
   * The cursor and scroll are adjusted as in buyCard.
   */
  public void sellCard() {
    if(this.cards.size() == 0) {
      return;
    }

    UnitInfo card = (UnitInfo)this.cards.elementAt(GameEngine.cursorIndex);
    this.gold += card.price / 2;
    this.cards.removeElement(card);
    if(this.cards.size() > 0) {
      if(GameEngine.cursorIndex == this.cards.size()) {
        GameEngine.cursorIndex += this.cards.size() - 1;
        GameEngine.cursorIndex %= this.cards.size();
      }

      if(Drawer.scrollOffset > 0 && Drawer.scrollOffset == this.cards.size() - Drawer.visibleCount + 1) {
        --Drawer.scrollOffset;
      }
    }

  }

  /**
   * Hires the pool unit under the cursor for the current lord's kingdom. After a hire the whole
   * pool is cleared, so only one unit can be hired per roll, and the remaining units lose their
   * hired flag.
   */
  public void hireUnit() {
    if(this.troopSlots.size() >= 9) {
      GameCanvas.setScreen((short)59);
      return;
    }

    Unit unit = (Unit)GameEngine.unitPool.elementAt(GameEngine.cursorIndex);
    if(this.gold < unit.getPrice()) {
      GameCanvas.setScreen((short)53);
      return;
    }

    if(this.kingdomId == 4) {
      this.gold -= unit.getPrice() * 75 / 100;
    } else {
      this.gold -= unit.getPrice();
    }

    if(this.gold <= 0) {
      this.gold = 0;
    }

    unit.hired = true;
    // rank records the owning kingdom's id.
    unit.rank = (byte)GameEngine.currentLord.kingdomId;
    if(this.troopSlots.size() < 9) {
      unit.location = -1;
      this.troopSlots.addElement(unit);
    } else {
      if(this.waitingList == null) {
        this.waitingList = new Vector();
      }

      unit.location = 99;
      this.waitingList.addElement(unit);
    }

    GameEngine.unitPool.removeElement(unit);
    for(int i = 0; i < GameEngine.unitPool.size(); ++i) {
      unit = (Unit)GameEngine.unitPool.elementAt(i);
      unit.hired = false;
    }

    GameEngine.unitPool.removeAllElements();
    GameCanvas.setScreen((short)61);
  }

  /**
   * In a city attack, the rival defends with the city's garrison chain. Otherwise the three units
   * with the highest getAttackValue defend. The reserve is always padded to three with generalTypes[191].
   */
  public void pickDefenders(CityMap city, Kingdom kingdom) {
    int[] swapTargets = new int[kingdom.troopSlots.size()];
    // Each row pairs a unit's attack value with its troop slot index, so the index survives the
    // sort.
    int[][] scores = new int[kingdom.troopSlots.size()][2];
    if(kingdom.battleReserve == null) {
      kingdom.battleReserve = new Vector();
    } else {
      kingdom.battleReserve.removeAllElements();
    }

    for(int i = 0; i < swapTargets.length; ++i) {
      swapTargets[i] = -1;
    }

    if(GameEngine.battleKind == 1 && kingdom.kingdomId == rival.kingdomId) {
      // The defenders are the officers garrisoned in the attacked city
      if(GameEngine.currentLord.target.profile.guard1 != -1) {
        rival.battleReserve.addElement(Drawer.generalTypes[GameEngine.currentLord.target.profile.guard1]);
        if(GameEngine.currentLord.target.profile.guard2 != -1) {
          rival.battleReserve.addElement(Drawer.generalTypes[GameEngine.currentLord.target.profile.guard2]);
          if(GameEngine.currentLord.target.profile.guard3 != -1) {
            rival.battleReserve.addElement(Drawer.generalTypes[GameEngine.currentLord.target.profile.guard3]);
          }
        }
      }
    } else {
      for(int i = 0; i < kingdom.troopSlots.size(); ++i) {
        Unit unit = (Unit)kingdom.troopSlots.elementAt(i);
        scores[i][0] = Drawer.getAttackValue(city, unit);
        scores[i][1] = i;
      }

      // Sort by score, highest first
      for(int i = 0; i < scores.length - 1; ++i) {
        for(int j = 1 + i; j < scores.length; ++j) {
          if(scores[j][0] > scores[i][0]) {
            int score = scores[j][0];
            scores[j][0] = scores[i][0];
            scores[i][0] = score;
            swapTargets[i] = j;
            int index = scores[j][1];
            scores[j][1] = scores[i][1];
            scores[i][1] = index;
          }
        }
      }

      // Takes up to three top rows and finds each unit by its slot index. With fewer than three
      // units, the padding below fills the rest.
      for(int i = 0; i < scores.length && i <= 2; ++i) {
        for(int j = 0; j < kingdom.troopSlots.size(); ++j) {
          Unit unit = (Unit)kingdom.troopSlots.elementAt(j);
          if(Drawer.getAttackValue(city, unit) == scores[i][0] && j == scores[i][1]) {
            kingdom.battleReserve.addElement(unit);
            break;
          }
        }
      }
    }

    // Example: a kingdom with two units gets both, plus one generalTypes[191] entry.
    while(kingdom.battleReserve.size() < 3) {
      kingdom.battleReserve.addElement(Drawer.generalTypes[191]);
    }

  }

  /**
   * Recomputes each owned city's value and totals the values and city stock. totalCityDefense is a
   * short, so += narrows each sum and totals past 32767 wrap.
   */
  public void updateCityTotals() {
    // Both totals start from 0, so an empty or null list leaves them at 0.
    this.totalCityDefense = 0;
    this.totalGarrison = 0;
    if(this.ownedCities != null && this.ownedCities.size() != 0) {
      for(int i = 0; i < this.ownedCities.size(); ++i) {
        CityMap owned = (CityMap)this.ownedCities.elementAt(i);
        // Each city's defenseValue is recomputed and stored before summing, so the stored values
        // stay current for other readers.
        owned.profile.defenseValue = Drawer.getCityDefense(owned);
        this.totalCityDefense += owned.profile.defenseValue;
        this.totalGarrison += owned.profile.garrison;
      }
    }

  }
}
