/**
 * Runs one battle screen between GameEngine.currentLord and Kingdom.rival. On key 105, paintFrame
 * draws the current state with render and then advances it with update. The static flags form a
 * state machine that both methods share: setup waits out a short delay, the two units walk toward
 * each other until inRange, and rounds of attack animations follow, each ending with a damage
 * display. finalPhase then settles troop losses, awards experience, plays a sound and switches to
 * screen 118. GameCanvas.frameCounter serves as the timer and is reset to 0 when the damage
 * display and the final phase begin.
 */
public class Battle {
  static boolean setupDone;//battle setup complete
  static boolean inRange;//units in range
  static boolean showingDamage;//damage of the current round is being shown
  static byte roundCount;//rounds fought (final phase after 5)
  static boolean finalPhase = false;//final phase started

  Battle() {
  }

  /**
   * Only key 105 does anything. Drawing comes before update, so each frame shows the state left by
   * the previous tick.
   */
  public void paintFrame(short key) {
    switch (key) {
      case 105:
        Battle.render();
        update();
        break;
    }
  }

  /**
   * Every action falls to the default case and returns without effect.
   */
  public void dispatch(int action, short param) {
    switch (action) {
      default:
        return;
    }
  }

  /**
   * Called once per painted frame. Every decision reads the static flags and
   * GameCanvas.frameCounter, so the battle advances one tick per call.
   */
  public void update() {
    if (!Battle.setupDone) {//if not setup
      // Setup waits more than 10 frames of GameCanvas.frameCounter, then zeroes both sides'
      // lossTotal before the first round.
      if (GameCanvas.frameCounter > 10) {
        setupDone = true;
        GameEngine.currentLord.lossTotal = 0;
        Kingdom.rival.lossTotal = 0;
      }
      // This block is inside the not-set-up branch, so it runs only in the single frame in which
      // setupDone turns true. The second argument, 0 or 1, matches the index each unit passes to
      // drawUnit for battleSprites.
      if (setupDone) { //trigger anim
        GameEngine.currentLord.setAnimation((short) 1, (short) 0);
        Kingdom.rival.setAnimation((short) 1, (short) 1);
      }
    } else { //setup done
      // inRange is set by the approach step in the else branch below, so rounds start only after
      // the units have closed in.
      if (inRange) {
        // Final phase: once either side plays animation 4 the loser is decided by battleTroops,
        // otherwise after 10 frames by comparing counts.
        if (finalPhase) {
          if (Kingdom.battleSprites[0].getAnimation() == 4 || Kingdom.battleSprites[1].getAnimation() == 4) {
            // A current-lord count of zero or less decides the loss. When both counts are zero,
            // the rival wins.
            if (GameEngine.currentLord.battleTroops <= 0) {
              Kingdom.rival.victory = true;
            } else {
              GameEngine.currentLord.victory = true;
            }
            // Victory is written again every frame while waiting. Losses are applied only when the
            // rival's animIndex reaches the last frame of battleSprites[0].
            if (Kingdom.rival.animIndex == Kingdom.battleSprites[0].getFrameCount() - 1) {
              // With battleKind 1 the rival's accumulated lossTotal is taken from the target city's
              // garrison, clamped at 0; otherwise from the rival's troops.
              if (GameEngine.battleKind == 1) {
                // The garrison can go below zero before the clamp. For example, garrison 100 minus
                // lossTotal 130 gives -30, which becomes 0.
                GameEngine.currentLord.target.profile.garrison -= Kingdom.rival.lossTotal;
                if (GameEngine.currentLord.target.profile.garrison <= 0) {
                  GameEngine.currentLord.target.profile.garrison = 0;
                }
              } else {
                Kingdom.rival.troops -= Kingdom.rival.lossTotal;
              }
              // The current lord's own troops always absorb his lossTotal, whatever the
              // battleKind.
              GameEngine.currentLord.troops -= GameEngine.currentLord.lossTotal;
              // The rival's troops are clamped even when the garrison path ran and troops were not
              // changed.
              if (Kingdom.rival.troops <= 0) {
                Kingdom.rival.troops = 0;
              }
              if (GameEngine.currentLord.troops <= 0) {
                GameEngine.currentLord.troops = 0;
              }
              // Each reserve unit gains experience equal to the enemy's total losses. If the rival
              // lost 120, every unit in the current lord's battleReserve gets addExp with 120.
              for (int i = 0; i < GameEngine.currentLord.battleReserve.size(); i++) {
                Drawer.addExp(((Unit) GameEngine.currentLord.battleReserve.elementAt(i)).code, GameEngine.currentLord, Kingdom.rival.lossTotal);
              }
              for (int i = 0; i < Kingdom.rival.battleReserve.size(); i++) {
                Drawer.addExp(((Unit) Kingdom.rival.battleReserve.elementAt(i)).code, Kingdom.rival, GameEngine.currentLord.lossTotal);
              }
              // Sound 4 plays when a player side won. Sound 6 plays otherwise, which includes a
              // battle in which neither side is a player.
              if ((GameEngine.currentLord.isPlayer && GameEngine.currentLord.victory) || (Kingdom.rival.isPlayer && Kingdom.rival.victory)) {
                GameCanvas.gameEngine.playSound(4, 1);
              } else {
                GameCanvas.gameEngine.playSound(6, 1);
              }
              // Switching the screen ends this battle's updates from paintFrame.
              GameCanvas.setScreen((short) 118);
            }
          } else {
            // This branch is reached when the round cap set finalPhase without a defeat animation.
            // It waits 10 frames and then runs the same settlement as above.
            if (GameCanvas.frameCounter > 10) {
              // A tie in battleTroops goes to the rival, since only a strictly greater count
              // makes the current unit win.
              if (GameEngine.currentLord.battleTroops > Kingdom.rival.battleTroops) {
                GameEngine.currentLord.victory = true;
              } else {
                Kingdom.rival.victory = true;
              }
              if (GameEngine.battleKind == 1) {
                GameEngine.currentLord.target.profile.garrison -= Kingdom.rival.lossTotal;
                if (GameEngine.currentLord.target.profile.garrison <= 0) {
                  GameEngine.currentLord.target.profile.garrison = 0;
                }
              } else {
                Kingdom.rival.troops -= Kingdom.rival.lossTotal;
              }
              GameEngine.currentLord.troops -= GameEngine.currentLord.lossTotal;
              if (Kingdom.rival.troops <= 0) {
                Kingdom.rival.troops = 0;
              }
              if (GameEngine.currentLord.troops <= 0) {
                GameEngine.currentLord.troops = 0;
              }
              for (int i = 0; i < GameEngine.currentLord.battleReserve.size(); i++) {
                Drawer.addExp(((Unit) GameEngine.currentLord.battleReserve.elementAt(i)).code, GameEngine.currentLord, Kingdom.rival.lossTotal);
              }
              for (int i = 0; i < Kingdom.rival.battleReserve.size(); i++) {
                Drawer.addExp(((Unit) Kingdom.rival.battleReserve.elementAt(i)).code, Kingdom.rival, GameEngine.currentLord.lossTotal);
              }
              if ((GameEngine.currentLord.isPlayer && GameEngine.currentLord.victory) || (Kingdom.rival.isPlayer && Kingdom.rival.victory)) {
                GameCanvas.gameEngine.playSound(4, 1);
              } else {
                GameCanvas.gameEngine.playSound(6, 1);
              }
              GameCanvas.setScreen((short) 118);
            }
          }
        } else {
          if (Kingdom.rival.animIndex == Kingdom.battleSprites[0].getFrameCount() - 1) { //rival's animation reached its last frame
            // While no damage is shown, each time the rival's animation finishes, the next pair of
            // animations is chosen from the current lord's sprite.
            if (!showingDamage) {
              // Chain for one round: animation 0 or 1 leads to 2 for the lord and 3 for the rival,
              // animation 2 leads to the reverse, and animation 3 ends the round.
              switch (Kingdom.battleSprites[0].getAnimation()) {
                case 0:
                  GameEngine.currentLord.setAnimation((short) 2, (short) 0);
                  Kingdom.rival.setAnimation((short) 3, (short) 1);
                  break;
                case 1:
                  GameEngine.currentLord.setAnimation((short) 2, (short) 0);
                  Kingdom.rival.setAnimation((short) 3, (short) 1);
                  break;
                case 2:
                  GameEngine.currentLord.setAnimation((short) 3, (short) 0);
                  Kingdom.rival.setAnimation((short) 2, (short) 1);
                  break;
                case 3:
                  // routeStep receives the current animation, which is 3 in this case.
                  GameEngine.currentLord.routeStep = Kingdom.battleSprites[0].getAnimation();
                  GameEngine.currentLord.setAnimation((short) 0, (short) 0);
                  Kingdom.rival.setAnimation((short) 0, (short) 1);
                  // Starting the display with frameCounter at 0 lets render slide the damage
                  // labels and lets the branch below wait 10 frames.
                  showingDamage = true;
                  GameCanvas.frameCounter = 0;
                  // Counts completed rounds for the cap of 5 checked below.
                  roundCount++;
                  // Each side's roundLoss is the damage dealt by the other side; it is added to
                  // lossTotal as running losses and taken from battleTroops, clamped at 0.
                  Kingdom.rival.roundLoss = Drawer.calcArmyPower(GameEngine.currentLord, GameEngine.currentLord.target);
                  GameEngine.currentLord.roundLoss = Drawer.calcArmyPower(Kingdom.rival, GameEngine.currentLord.target);
                  // lossTotal adds the unclamped roundLoss, so it can exceed the troops left. If
                  // calcArmyPower returns 30 against 20 battleTroops, lossTotal grows by 30 while
                  // battleTroops stops at 0.
                  Kingdom.rival.lossTotal += Kingdom.rival.roundLoss;
                  GameEngine.currentLord.lossTotal += GameEngine.currentLord.roundLoss;
                  Kingdom.rival.battleTroops -= Kingdom.rival.roundLoss;
                  GameEngine.currentLord.battleTroops -= GameEngine.currentLord.roundLoss;
                  if (Kingdom.rival.battleTroops < 0) {
                    Kingdom.rival.battleTroops = 0;
                  }
                  if (GameEngine.currentLord.battleTroops < 0) {
                    GameEngine.currentLord.battleTroops = 0;
                  }
                  break;
              }
            } else {
              // Once the damage has been shown for more than 10 frames, the battle either ends or
              // returns to the chain above. Those animations are now 0, so case 0 starts the next
              // round.
              if (GameCanvas.frameCounter > 10) {
                showingDamage = false;
                if (GameEngine.currentLord.battleTroops <= 0 || Kingdom.rival.battleTroops <= 0) {
                  // When both sides reach zero, the current lord is checked first and plays the
                  // defeat animation 4.
                  if (GameEngine.currentLord.battleTroops <= 0) {
                    GameEngine.currentLord.setAnimation((short) 4, (short) 0);
                    Kingdom.rival.setAnimation((short) 0, (short) 1);
                  } else {
                    GameEngine.currentLord.setAnimation((short) 0, (short) 0);
                    Kingdom.rival.setAnimation((short) 4, (short) 1);
                  }
                  GameCanvas.frameCounter = 0;
                  finalPhase = true;
                } else {
                  // After 5 rounds with both sides alive, the battle ends without animation 4 and
                  // is decided by the count comparison. On equal counts the rival gains 10; for
                  // example, 40 against 40 becomes 40 against 50, and the rival wins.
                  if (roundCount >= 5) {
                    if (GameEngine.currentLord.battleTroops == Kingdom.rival.battleTroops) {
                      Kingdom.rival.battleTroops += 10;
                    }
                    GameCanvas.frameCounter = 0;
                    GameEngine.currentLord.setAnimation((short) 0, (short) 0);
                    Kingdom.rival.setAnimation((short) 0, (short) 1);
                    finalPhase = true;
                  }
                }
              }
            }
          }
        }
      } else {
        // Each frame the lord moves 3 px right and the rival 3 px left, closing the gap by 6. A
        // gap of 80 becomes 74, 68, 62, 56 and then 50, at which point inRange is set.
        if (Math.abs(GameEngine.currentLord.battleX - Kingdom.rival.battleX) > 50) {
          GameEngine.currentLord.battleX += 3;
          Kingdom.rival.battleX -= 3;
        } else {
          inRange = true;
        }
      }
    }
  }

  /**
   * Draws on a fixed 240x320 area. The terrain image is centred, images[11] forms the top panel
   * and images[21] the bottom one. The side with the larger or equal battleTroops gets digit image
   * 83 and the other side image 84, so a tie favours the current lord.
   */
  public static void render() {
    int offsetX = 0;
    int offsetY = 0;
    GameCanvas.graphics.setClip(0, 0, 240, 320);
    GameCanvas.graphics.drawImage(Drawer.images[GameEngine.currentLord.target.terrain + 31], (240 - Drawer.images[GameEngine.currentLord.target.terrain + 31].getWidth()) / 2, (320 - Drawer.images[GameEngine.currentLord.target.terrain + 31].getHeight()) / 2, 0);
    GameCanvas.graphics.drawImage(Drawer.images[11], 0, 0, 0);
    // A y of 160 + (160 - height) equals 320 - height, so the bottom panel sits flush with the
    // lower edge.
    GameCanvas.graphics.drawImage(Drawer.images[21], 0, 160 + (160 - Drawer.images[21].getHeight()), 0);
    Drawer.drawDigitsRight(GameEngine.currentLord.battleTroops, 150, 0 + Drawer.images[11].getHeight() - 22, 0, (GameEngine.currentLord.battleTroops >= Kingdom.rival.battleTroops)? Drawer.images[83]: Drawer.images[84], GameCanvas.graphics);
    Drawer.drawDigitsRight(Kingdom.rival.battleTroops, 166, 160 + (160 - Drawer.images[21].getHeight()) + 4, 0, (GameEngine.currentLord.battleTroops >= Kingdom.rival.battleTroops)? Drawer.images[84]: Drawer.images[83], GameCanvas.graphics);
    // Slots 0-2 show the current lord's battleReserve and slots 3-5 the rival's. Each reserve
    // needs at least 3 units, or elementAt throws. Slot 4 is drawn at x = 18 + 66 + 31 = 115 and y
    // = 18 + 243 = 261.
    for (int slot = 0; slot < 6; slot++) {
      Unit unit;
      if (slot > 2) {
        offsetY = 243;
        offsetX = 31;
        unit = (Unit) Kingdom.rival.battleReserve.elementAt(slot - 3);
      } else {
        unit = (Unit) GameEngine.currentLord.battleReserve.elementAt(slot);
      }
      // The clip limits drawing to the head image's own rectangle before each portrait is drawn.
      GameCanvas.graphics.setClip(18 + ((slot % 3) * 66) + offsetX, 18 + offsetY, Drawer.headImages[unit.headImage].getWidth(), Drawer.headImages[unit.headImage].getHeight());
      GameCanvas.graphics.drawImage(Drawer.headImages[unit.headImage], 18 + ((slot % 3) * 66) + offsetX, 18 + offsetY, 0);
      Drawer.drawHalfFrameSprite(Drawer.images[Drawer.getLevelIcon(unit.code)], 18 + ((slot % 3) * 66) + offsetX + (40 - Drawer.images[Drawer.getLevelIcon(unit.code)].getWidth() / 2) / 2, 18 + offsetY + 3, unit.code);
    }
    if (!setupDone) {//shown until setup is done
      GameCanvas.graphics.setClip((240 - Drawer.images[34].getWidth()) / 2, (320 - Drawer.images[34].getHeight()) / 2, Drawer.images[34].getWidth(), Drawer.images[34].getHeight());
      GameCanvas.graphics.drawImage(Drawer.images[34], (240 - Drawer.images[34].getWidth()) / 2, (320 - Drawer.images[34].getHeight()) / 2, 0);
    }
    if (showingDamage) {//damage numbers of the current round
      // The current lord's label moves down as frameCounter grows, and the rival's label moves up
      // by the same amount.
      GameCanvas.graphics.setClip((85 - (Drawer.images[50].getWidth() / 10)) + 25, (0 + Drawer.images[11].getHeight() - 22) + GameCanvas.frameCounter + 10, Drawer.images[49].getWidth(), Drawer.images[49].getHeight());
      GameCanvas.graphics.drawImage(Drawer.images[49], (85 - (Drawer.images[50].getWidth() / 10)) + 25, (0 + Drawer.images[11].getHeight() - 22) + GameCanvas.frameCounter + 10, 0);
      GameCanvas.graphics.setClip((137 - (Drawer.images[50].getWidth() / 10)) - 15, (160 + (160 - Drawer.images[21].getHeight()) + 14) - GameCanvas.frameCounter - 20, Drawer.images[49].getWidth(), Drawer.images[49].getHeight());
      GameCanvas.graphics.drawImage(Drawer.images[49], (137 - (Drawer.images[50].getWidth() / 10)) - 15, (160 + (160 - Drawer.images[21].getHeight()) + 14) - GameCanvas.frameCounter - 20, 0);
      Drawer.drawDigitsLeft(GameEngine.currentLord.roundLoss, 110, (0 + Drawer.images[11].getHeight() - 22) + GameCanvas.frameCounter + 10, 0, Drawer.images[50], GameCanvas.graphics);
      Drawer.drawDigitsLeft(Kingdom.rival.roundLoss, 122, (160 + (160 - Drawer.images[21].getHeight()) + 14) - GameCanvas.frameCounter - 20, 0, Drawer.images[50], GameCanvas.graphics);
    }
    // Both units are drawn last so they appear over the panels, portraits and damage labels.
    GameEngine.currentLord.drawUnit(Kingdom.battleSprites, 0, GameEngine.currentLord.battleX, GameEngine.currentLord.battleY);
    Kingdom.rival.drawUnit(Kingdom.battleSprites, 1, Kingdom.rival.battleX, Kingdom.rival.battleY);
  }
}
