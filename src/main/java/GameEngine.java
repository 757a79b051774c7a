/*
 * Runs the game's turn loop and screens from shared static state: the party of kingdoms in turn
 * order, currentLord, the selection lists, the list cursors and the sound players. dispatchAction
 * sends a key action to the handler for the current screen number. Each handler changes that state
 * and moves on with GameCanvas.setScreen. dispatchRelease handles key release for the map-scroll
 * and troop-transfer screens, and updateScreen redraws the map when needsRedraw is set before
 * drawing the current screen or advancing movement and the dice animation. loadStep builds a game
 * over several frames keyed by GameCanvas.frameCounter, from binary resources read by the load
 * methods. The remaining methods settle battles and tolls, test victory, order map drawing and
 * play MIDI sounds.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Nearly all state is static, so the handlers, the loaders and the static goal checks share one
 * copy. The instance fields hold only per-screen counters and the scroll flags.
 */
public class GameEngine {
	/**
	 * A new game starts both counters at 0, and loadStep advances month to 1 before the first
	 * screen. Loading a save takes both from the slot's date.
	 */
	static int year;
	static int month;
	/**
	 * 1 selects story mode: bosses are read from boss.bin, the party comes from the story lord's
	 * scenario, and stage victory is tested with checkVictory.
	 */
	static byte gameMode;
	/**
	 * Index into MenuController.lords of the lord played in story mode. It is set from the save
	 * slot when a story save is loaded.
	 */
	static byte storyLordIndex;
	/**
	 * Waypoints written by buildPath, one [x, y] pair every 6 units along the current leg of the
	 * move.
	 */
	static int[][] pathPoints;
	/**
	 * Kingdoms in turn order. On a new game the first entry is the human kingdom and is marked
	 * isPlayer. Eliminated kingdoms stay in the list until banner screen 99 or 134 is dismissed,
	 * so the goal checks can still count them.
	 */
	static Vector party;
	/**
	 * Snapshot of the party as loadStep built it, taken before any kingdom is eliminated.
	 */
	static Vector startingLords;
	/**
	 * Sort keys built by drawScene. It writes objects.length + points.length + party.size()
	 * entries, so the array must be at least that long before the first draw. Entries left at 0
	 * are skipped when drawing.
	 */
	static int[] drawOrder = null;
	static Kingdom selectedUnit;
	/**
	 * Kingdom whose turn it is; almost every handler reads or changes it.
	 */
	static Kingdom currentLord;
	/**
	 * Shared scratch list whose contents depend on the screen: the units offered in battle picking
	 * (103), the AI kingdoms offered as card targets (35), or the units chosen for recruiting
	 * (62). clearBattleSelection empties it and drops it.
	 */
	static Vector menuList;
	/**
	 * Kingdom shown in the lord info screens, or chosen as the target of a card.
	 */
	static Kingdom focusKingdom;
	/**
	 * AI-owned cities offered as card targets on screen 37. The list is dropped when that screen
	 * is left with the back action.
	 */
	static Vector enemyCities;
	/**
	 * Every general of every party kingdom (troops, waiting lists and city guards), collected for
	 * general info screen 40.
	 */
	static Vector partyGenerals;
	/**
	 * Unit whose head image is loaded and whose description is drawn.
	 */
	static Unit focusUnit;
	/**
	 * Card picked on screen 31. Later screens apply or discard it according to its index.
	 */
	static UnitInfo selectedCard;
	/**
	 * Every map point that is a city, listed for city info screen 41.
	 */
	static Vector cityList;
	/**
	 * City under the cursor on the city pick and city info screens.
	 */
	static CityMap selectedCity;
	/**
	 * Non-leader troops followed by the waiting list, as listed on roster screen 58.
	 */
	static Vector ownGenerals;
	/**
	 * Working list of candidates. It holds guard candidates on screens 107 to 114, every troop on
	 * the recruit list (62), and the generals chosen on screen 63. Each unit in it carries its own
	 * selected flag.
	 */
	static Vector selectedUnits;
	/**
	 * Up to three units picked as city guards on screen 107, in the order they fill guard1, guard2
	 * and guard3.
	 */
	static Vector chosenGuards;
	static short partyIndex;
	/**
	 * Set whenever a dice roll or a city action is started.
	 */
	static boolean moveRequested;
	static int stepX;
	static int stepY;
	/**
	 * Number of waypoints in pathPoints.
	 */
	static int pathLength;
	static int stepsMoved;
	/**
	 * Face of the last roll, copied into Kingdom.dice.diceFace. A card played on screen 79 fixes
	 * it to the chosen value, which is cursorIndex + 1.
	 */
	static int diceRoll = 0;
	static int pathStep = 0;
	int linkCount;
	static Vector coords;
	static Vector links;
	static Vector cardDeck;
	static Vector unitPool;
	/**
	 * Highlighted main HUD tab, 0 to 3, read by screen 27.
	 */
	public static byte tabIndex = 0;
	/**
	 * List or menu cursor shared by every screen. Handlers reset it to 0 before opening a new
	 * list, so it never starts past that list's end.
	 */
	public static short cursorIndex = 0;
	public static byte subIndex = 0;
	/**
	 * In the pick lists of screens 62 and 103 it equals the list size while the confirm button
	 * after the last entry is focused; otherwise it follows cursorIndex.
	 */
	public static short confirmIndex = 0;
	static boolean turnEnded;
	/**
	 * Rolled afresh each time the recruit list is opened from screen 24.
	 */
	static byte troopsPerGold;
	static short recruitRate;
	/**
	 * Unit taken from the losing side of a settlement; screen 135 names it.
	 */
	static Unit lostGeneral;
	/**
	 * General named on screen 76.
	 */
	static Unit hiredGeneral;
	public static MapView renderer;
	public static short growthMonthsLeft;
	/**
	 * Camera position saved on entering free map scrolling (screen 98) and restored when that
	 * screen is left.
	 */
	public static short savedMapX;
	public static short savedMapY;
	public static short eventIndex = 0;
	public static boolean growthEventOn = false;
	public static byte growthDirection = -1;
	static boolean shopRolled;
	public static String[] pointNames;
	public static String[] pointDescs;
	public static String[] cityNames;
	public static String[] cityDescs;
	public static String[] messages;

	/**
	 * Set to 1 when the current lord attacks its target city from screen 49. The settlement
	 * screens take the lord-against-lord path when it is 0.
	 */
	static byte battleKind = -1;

	/**
	 * Number of sound slots. Slot n plays the resource /sound/n.mid.
	 */
	public static int maxSoundSlots = 8;
	/**
	 * One Player per slot, created on first use. playSound closes the previously started one
	 * before it starts another.
	 */
	public static Player[] soundPlayers = new Player[maxSoundSlots];
	public static boolean soundEnabled;
	/**
	 * Slot last started by playSound, or -1 when none is held.
	 */
	public static int currentSoundSlot = -1;
	public static int currentLoopCount = 0;

	/**
	 * Field troops plus the target city's garrison, taken when screen 106 opens. Transfers on that
	 * screen keep the two summing to this value.
	 */
	int troopTotal;
	/**
	 * Cleared whenever a direction key is released on screen 106.
	 */
	int pendingCount;
	/**
	 * While set, scrollMap repeats lastKey on every call. Any key on screen 98 sets it, and
	 * releasing the key clears it.
	 */
	boolean scrollKeyHeld = false;
	byte lastKey;
	/**
	 * When true, updateScreen redraws the tile map and its sprites before drawing the screen's own
	 * panel.
	 */
	static boolean needsRedraw = true;
	/**
	 * Set each time screen 27 receives an action.
	 */
	static boolean activeMenu = true;
	static boolean readyFlag = true;
	static boolean detailsShown;
	int spareInt = 0;

	static final int[] levelColors = new int[] {
			16773420, 16773420, 16773420, 16770860, 16767020,
			16763180, 16759596, 16757292, 16757292, 16757292,
			16757292, 16757292 };

	/**
	 * Creates the map renderer and sets the panel geometry Drawer uses: a 176 by 220 panel at (32,
	 * 22) with a 7-pixel inner margin, so innerX becomes 39 and innerWidth becomes 162.
	 */
	GameEngine() {
		renderer = new MapView(this);
		Drawer.panelWidth = 176;
		Drawer.panelX = 32;
		Drawer.panelHeight = 220;
		Drawer.panelY = 22;
		Drawer.innerX = (short) (Drawer.panelX + 7);
		Drawer.innerWidth = (short) (Drawer.panelWidth - 2 * 7);

	}

	/**
	 * Each case forwards to its handler. Screens 96 and 133 share a handler, as do 99 and 144, and
	 * any screen not listed ignores the action. Throughout, -5 and -6 act as confirm, -7 backs
	 * out, -4 and -2 step forward, and -3 and -1 step back.
	 */
	public void dispatchAction(int action, short screen) {
		switch (screen) {
			case 30:
				handleScreen30(action);
				break;
			case 31:
				handleScreen31(action);
				break;
			case 32:
				handleScreen32(action);
				break;
			case 33:
				handleScreen33(action);
				break;
			case 34:
				handleScreen34(action);
				break;
			case 35:
				handleScreen35(action);
				break;
			case 37:
				handleScreen37(action);
				break;
			case 38:
				handleScreen38(action);
				break;
			case 39:
				handleScreen39(action);
				break;
			case 40:
				handleScreen40(action);
				break;
			case 41:
				handleScreen41(action);
				break;
			case 42:
				handleScreen42(action);
				break;
			case 43:
				handleScreen43(action);
				break;
			case 45:
				handleScreen45(action);
				break;
			case 47:
				handleScreen47(action);
				break;
			case 48:
				handleScreen48(action);
				break;
			case 49:
				handleScreen49(action);
				break;
			case 50:
				handleScreen50(action);
				break;
			case 51:
				handleScreen51(action);
				break;
			case 52:
				handleScreen52(action);
				break;
			case 53:
				handleScreen53(action);
				break;
			case 54:
				handleScreen54(action);
				break;
			case 55:
				handleScreen55(action);
				break;
			case 56:
				handleScreen56(action);
				break;
			case 57:
				handleScreen57(action);
				break;
			case 58:
				handleScreen58(action);
				break;
			case 59:
				handleScreen59(action);
				break;
			case 60:
				handleScreen60(action);
				break;
			case 61:
				handleScreen61(action);
				break;
			case 62:
				handleScreen62(action);
				break;
			case 63:
				handleScreen63(action);
				break;
			case 64:
				handleScreen64(action);
				break;
			case 65:
				handleScreen65(action);
				break;
			case 66:
				handleScreen66(action);
				break;
			case 67:
				handleScreen67(action);
				break;
			case 68:
				handleScreen68(action);
				break;
			case 69:
				handleScreen69(action);
				break;
			case 70:
				handleScreen70(action);
				break;
			case 71:
				handleScreen71(action);
				break;
			case 73:
				handleScreen73(action);
				break;
			case 74:
				handleScreen74(action);
				break;
			case 75:
				handleScreen75(action);
				break;
			case 76:
				handleScreen76(action);
				break;
			case 77:
				handleScreen77(action);
				break;
			case 78:
				handleScreen78(action);
				break;
			case 79:
				handleScreen79(action);
				break;
			case 80:
				handleScreen80(action);
				break;
			case 82:
				handleScreen82(action);
				break;
			case 83:
				handleScreen83(action);
				break;
			case 86:
				handleScreen86(action);
				break;
			case 87:
				handleScreen87(action);
				break;
			case 89:
				handleScreen89(action);
				break;
			case 92:
				handleScreen92(action);
				break;
			case 93:
				handleScreen93(action);
				break;
			case 94:
				handleScreen94(action);
				break;
			case 95:
				handleScreen95(action);
				break;
			case 96:
			case 133:
				handleScreen96(action);
				break;
			case 97:
				handleScreen97(action);
				break;
			case 98:
				handleScreen98(action);
				break;
			case 99:
			case 144:
				handleScreen99(action);
				break;
			case 100:
				handleScreen100(action);
				break;
			case 101:
				handleScreen101(action);
				break;
			case 102:
				handleScreen102(action);
				break;
			case 103:
				handleScreen103(action);
				break;
			case 104:
				handleScreen104(action);
				break;
			case 106:
				handleScreen106(action);
				break;
			case 107:
				handleScreen107(action);
				break;
			case 108:
				handleScreen108(action);
				break;
			case 109:
				handleScreen109(action);
				break;
			case 110:
				handleScreen110(action);
				break;
			case 111:
				handleScreen111(action);
				break;
			case 112:
				handleScreen112(action);
				break;
			case 113:
				handleScreen113(action);
				break;
			case 114:
				handleScreen114(action);
				break;
			case 115:
				handleScreen115(action);
				break;
			case 116:
				handleScreen116(action);
				break;
			case 117:
				handleScreen117(action);
				break;
			case 118:
				handleScreen118(action);
				break;
			case 119:
				handleScreen119(action);
				break;
			case 121:
				handleScreen121(action);
				break;
			case 122:
				handleScreen122(action);
				break;
			case 123:
				handleScreen123(action);
				break;
			case 124:
				handleScreen124(action);
				break;
			case 125:
				handleScreen125(action);
				break;
			case 126:
				handleScreen126(action);
				break;
			case 127:
				handleScreen127(action);
				break;
			case 128:
				handleScreen128(action);
				break;
			case 129:
				handleScreen129(action);
				break;
			case 130:
				handleScreen130(action);
				break;
			case 131:
				handleScreen131(action);
				break;
			case 132:
				handleScreen132(action);
				break;
			case 134:
				handleScreen134(action);
				break;
			case 135:
				handleScreen135(action);
				break;
			case 136:
				handleScreen136(action);
				break;
			case 142:
				handleScreen142(action);
				break;
			case 143:
				handleScreen143(action);
				break;
			case 145:
				handleScreen145(action);
				break;
			case 146:
				handleScreen146(action);
				break;
			case 22:
				handleScreen22(action);
				break;
			case 23:
				handleScreen23(action);
				break;
			case 24:
				handleScreen24(action);
				break;
			// The main HUD marks activeMenu before its handler runs.
			case 27:
				activeMenu = true;
				handleScreen27(action);
				break;
		}
	}

	/**
	 * Returns to the screen saved in GameCanvas.savedScreenState, assigning screenState directly
	 * instead of going through setScreen.
	 */
	private void handleScreen146(int action) {
		switch (action) {
			case -6:
			case -7:
			case -5:
				GameCanvas.screenState = GameCanvas.savedScreenState;
		}
	}

	/**
	 * Notice shown when a city has no guard candidates; it returns to city management screen 48.
	 */
	private void handleScreen145(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 48);
				break;
			default:
				break;
		}
	}

	private void handleScreen143(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 14);
				break;
			default:
				break;
		}
	}

	private void handleScreen142(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 27);
				break;
			default:
				break;
		}
	}

	/**
	 * Dismisses the defeat banner: it clears battle state, drops every eliminated kingdom from the
	 * party and goes to screen 14.
	 */
	private void handleScreen99(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				clearBattleSelection();
				// Walks backwards so that removing an element does not shift an unvisited one into
				// the current index.
				for (int i = party.size() - 1; i >= 0; i--) {
					Kingdom kingdom = (Kingdom) party.elementAt(i);
					if (kingdom.eliminated) {
						party.removeElement(kingdom);
					}
				}
				GameCanvas.setScreen((short) 14);
				break;
			default:
				break;
		}
	}

	private void handleScreen136(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 29);
				break;
			default:
				break;
		}
	}

	/**
	 * After a general is lost (screen 135), a lord-against-lord settlement resumes the lord's
	 * pending action at its node; a city battle returns to screen 29.
	 */
	private void handleScreen135(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				if (battleKind == 0) {
					clearBattleSelection();
					currentLord.performAction(currentLord.currentNode, currentLord.target);
					break;
				}
				clearBattleSelection();
				GameCanvas.setScreen((short) 29);
				break;
			default:
				break;
		}
	}

	/**
	 * Free map scrolling. It records the key so scrollMap can repeat it until the key is released.
	 */
	private void handleScreen98(int action) {
		scrollKeyHeld = true;
		lastKey = (byte) action;
		switch (action) {
			case -7:
			case -6:
			case -5:
				// Leaving restores the camera saved by screen 32 and zeroes the saved copy.
				Kingdom.mapOffsetX = savedMapX;
				Kingdom.mapOffsetY = savedMapY;
				savedMapX = 0;
				savedMapY = 0;
				cursorIndex = 0;
				Drawer.scrollOffset = 0;
				GameCanvas.setScreen((short) 32);
				break;
			// Offsets move 20 pixels a press and are clamped to the map size less 240 across and
			// 320 down; for example, a 960-pixel-wide map caps mapOffsetX at 720.
			case -4:
				Kingdom.mapOffsetX += 20;
				if (Kingdom.mapOffsetX > renderer.map.pixelWidth - 240) {
					Kingdom.mapOffsetX = (short) (renderer.map.pixelWidth - 240);
				}
				break;
			case -3:
				Kingdom.mapOffsetX -= 20;
				if (Kingdom.mapOffsetX < 0) {
					Kingdom.mapOffsetX = 0;
				}
				break;
			case -2:
				Kingdom.mapOffsetY += 20;
				if (Kingdom.mapOffsetY > renderer.map.pixelHeight - 320) {
					Kingdom.mapOffsetY = (short) (renderer.map.pixelHeight - 320);
				}
				break;
			case -1:
				Kingdom.mapOffsetY -= 20;
				if (Kingdom.mapOffsetY < 0) {
					Kingdom.mapOffsetY = 0;
				}
				break;
			default:
				break;
		}
	}

	private void handleScreen78(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				if (currentLord.target.profile.guard1 != -1) {}
				GameCanvas.setScreen((short) 29);
				break;
			default:
				break;
		}
	}

	private void handleScreen134(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				clearBattleSelection();
				// The stage goal of the player (party slot 0) is checked on any lord's turn, while the
				// fallen lord is still in the party.
				boolean won = gameMode == 1 && checkVictory((Kingdom) party.elementAt(0), GameCanvas.stageIndex);
				for (int i = party.size() - 1; i >= 0; i--) {
					Kingdom kingdom = (Kingdom) party.elementAt(i);
					if (kingdom.eliminated) {
						party.removeElement(kingdom);
					}
				}
				GameCanvas.setScreen((short) (won ? 97 : 29));
				break;
			default:
				break;
		}
	}

	/**
	 * Victory banner. Story mode advances to the next stage and reloads through screen 28; other
	 * modes return to screen 14.
	 */
	private void handleScreen97(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				if (gameMode == 1) {
					GameCanvas.stageIndex++;
					GameCanvas.setScreen((short) 28);
					break;
				}
				GameCanvas.setScreen((short) 14);
				break;
			default:
				break;
		}
	}

	private void handleScreen96(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 29);
				break;
			default:
				break;
		}
	}

	/**
	 * Closes a won city battle. It performs the same reset as clearBattleSelection inline, so
	 * Kingdom.rival must be set here.
	 */
	private void handleScreen132(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				if (currentLord.battleReserve != null) {
					currentLord.battleReserve.removeAllElements();
					currentLord.battleReserve = null;
				}
				if (menuList != null) {
					menuList.removeAllElements();
					menuList = null;
				}
				Battle.setupDone = false;
				Battle.inRange = false;
				Battle.showingDamage = false;
				Battle.finalPhase = false;
				Battle.roundCount = 0;
				Kingdom.rival.victory = false;
				currentLord.victory = false;
				currentLord.lossTotal = 0;
				Kingdom.rival.lossTotal = 0;
				GameCanvas.setScreen((short) 29);
				break;
			default:
				break;
		}
	}

	/**
	 * Month-end lord ranking view: it steps through the party and loads each lord's leader
	 * portrait.
	 */
	private void handleScreen131(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				cursorIndex = 0;
				playSound(1, -1);
				GameCanvas.setScreen((short) 29);
				break;
			case -4:
			case -2:
				cursorIndex++;
				cursorIndex %= party.size();
				focusKingdom = (Kingdom) party.elementAt(cursorIndex);
				// A kingdom's leader is generalTypes[kingdomId], so the portrait comes from that
				// entry.
				Drawer.loadHeadImage(Drawer.generalTypes[focusKingdom.kingdomId].headImage);
				break;
			case -3:
			case -1:
				// Stepping back adds size - 1 so the value stays non-negative before the modulo;
				// with 4 kingdoms, cursor 0 steps back to 3.
				cursorIndex += party.size() - 1;
				cursorIndex %= party.size();
				focusKingdom = (Kingdom) party.elementAt(cursorIndex);
				Drawer.loadHeadImage(Drawer.generalTypes[focusKingdom.kingdomId].headImage);
				break;
			default:
				break;
		}
	}

	/**
	 * Pays every kingdom the cityIncome it has accumulated and zeroes that income, then opens the
	 * ranking view starting from party slot 0.
	 */
	private void handleScreen130(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				cursorIndex = 0;
				focusKingdom = (Kingdom) party.elementAt(cursorIndex);
				for (int i = 0; i < party.size(); i++) {
					Kingdom kingdom = (Kingdom) party.elementAt(i);
					kingdom.gold += kingdom.cityIncome;
					kingdom.cityIncome = 0;
				}
				GameCanvas.setScreen((short) 131);
				break;
			default:
				break;
		}
	}

	private void handleScreen129(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 130);
				break;
			default:
				break;
		}
	}

	private void handleScreen128(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				playSound(1, -1);
				GameCanvas.setScreen((short) 29);
				break;
			default:
				break;
		}
	}

	/**
	 * Settles a lost city battle. tollPrice was set by screen 118 to twice the trade price, capped
	 * at the lord's gold.
	 */
	private void handleScreen127(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				// A lord holding at least twice the trade price pays the toll to the rival.
				// Otherwise it forfeits all its gold and a random general, or is eliminated when
				// only its leader remains.
				if (currentLord.gold >= Drawer.calcTradePrice(currentLord.target) * 2) {
					currentLord.gold -= currentLord.tollPrice;
					Kingdom.rival.gold += currentLord.tollPrice;
					if (currentLord.gold <= 0) {
						currentLord.gold = 0;
					}
					GameCanvas.setScreen((short) 29);
				} else if (currentLord.troopSlots.size() > 1) {
					Kingdom.rival.gold += currentLord.gold;
					currentLord.gold = 0;
					// Slot 0 is the leader, so the random pick starts at 1. The unit goes back to
					// the pool (rank 7, location 100, not hired), where rollShopUnits can offer it
					// again.
					Unit unit = (Unit) currentLord.troopSlots.elementAt(Drawer.randomRange(1, currentLord.troopSlots.size()));
					lostGeneral = unit;
					unit.rank = 7;
					unit.location = 100;
					unit.hired = false;
					currentLord.troopSlots.removeElement(unit);
					GameCanvas.setScreen((short) 135);
				} else {
					eliminateKingdom(currentLord);
				}
				// Whichever branch ran, battle state is reset afterwards so the next encounter
				// starts clean.
				if (currentLord.battleReserve != null) {
					currentLord.battleReserve.removeAllElements();
					currentLord.battleReserve = null;
				}
				if (menuList != null) {
					menuList.removeAllElements();
					menuList = null;
				}
				Battle.setupDone = false;
				Battle.inRange = false;
				Battle.showingDamage = false;
				Battle.finalPhase = false;
				Battle.roundCount = 0;
				Kingdom.rival.victory = false;
				currentLord.victory = false;
				currentLord.lossTotal = 0;
				Kingdom.rival.lossTotal = 0;
				break;
			default:
				break;
		}
	}

	/**
	 * Both retreat-cost screens, 125 and 126, settle a lord-against-lord battle the same way.
	 */
	private void handleScreen126(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				payRetreatCost();
				break;
			default:
				break;
		}
	}

	private void handleScreen125(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				payRetreatCost();
				break;
			default:
				break;
		}
	}

	private void handleScreen124(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 29);
				break;
			default:
				break;
		}
	}

	/**
	 * Card offer made when passing another lord. -7 declines and ends the move.
	 */
	private void handleScreen95(int action) {
		switch (action) {
			case -7:
				currentLord.moveDone = true;
				turnEnded = true;
				GameCanvas.setScreen((short) 20);
				break;
			case -6:
			case -5: {
				Kingdom first = (Kingdom) party.elementAt(0);
				// Accepting pays the trade price to party slot 0, or all of the lord's gold when
				// it holds no more than that price, then plays the card for slot 0 against
				// focusKingdom.
				currentLord.tollPrice = Drawer.calcTradePrice(currentLord.target);
				if (currentLord.gold > currentLord.tollPrice) {
					currentLord.gold -= currentLord.tollPrice;
					first.gold += currentLord.tollPrice;
				} else {
					first.gold += currentLord.gold;
					currentLord.gold = 0;
				}
				if (currentLord.gold <= 0) {
					currentLord.gold = 0;
				}
				first.applyCard(selectedCard, null, focusKingdom);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * -7 returns to the city action menu; confirming discards the selected card and shows it on
	 * screen 54.
	 */
	private void handleScreen94(int action) {
		switch (action) {
			case -7:
				GameCanvas.setScreen((short) 49);
				break;
			case -6:
			case -5: {
				currentLord.cards.removeElement(selectedCard);
				GameCanvas.setScreen((short) 54);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Card index 0 ends the move at once. Index 1 grants an extra turn and starts a new dice roll;
	 * other indexes do nothing here.
	 */
	private void handleScreen55(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				switch (selectedCard.index) {
					case 0: {
						currentLord.cards.removeElement(selectedCard);
						currentLord.moveDone = true;
						GameCanvas.setScreen((short) 20);
						return;
					}
					case 1: {
						currentLord.extraTurn = true;
						currentLord.cards.removeElement(selectedCard);
						diceRoll = Drawer.randomRange(1, 7);
						moveRequested = true;
						Kingdom.dice.diceFace = diceRoll;
						Kingdom.dice.activate();
						Kingdom.dice.setAnimation((short) 0, (short) 0);
						GameCanvas.setScreen((short) 72);
						return;
					}
					default:
						return;
				}
			default:
				break;
		}
	}

	private void handleScreen80(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 31);
				break;
			default:
				break;
		}
	}

	/**
	 * Continues the lord's action only if it was stationed, clearing that state first.
	 */
	private void handleScreen93(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				if (currentLord.stationed) {
					currentLord.stationed = false;
					currentLord.performAction(currentLord.currentNode, currentLord.target);
				}
				break;
			default:
				break;
		}
	}

	private void handleScreen92(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 31);
				break;
			default:
				break;
		}
	}

	/**
	 * Sound setting. Option 0 turns sound on and starts slot 1; option 1 turns it off and stops
	 * every player.
	 */
	private void handleScreen89(int action) {
		switch (action) {
			case -7:
				GameCanvas.setScreen((short) 33);
				break;
			case -6:
			case -5:
				if (cursorIndex == 0) {
					if (!soundEnabled) {
						soundEnabled = true;
						GameCanvas.gameEngine.playSound(1, -1);
					}
				} else if (cursorIndex == 1 && soundEnabled) {
					soundEnabled = false;
					GameCanvas.gameEngine.stopSounds();
				}
				GameCanvas.setScreen((short) 33);
				break;
			case -4:
			case -2:
				// There are two options, so stepping either way is the same +1 modulo 2.
				cursorIndex++;
				cursorIndex %= 2;
				break;
			case -3:
			case -1:
				cursorIndex++;
				cursorIndex %= 2;
				break;
			default:
				break;
		}
	}

	private void handleScreen45(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 42);
				break;
			default:
				break;
		}
	}

	private void handleScreen123(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				playSound(1, -1);
				GameCanvas.setScreen((short) 29);
				break;
			default:
				break;
		}
	}

	private void handleScreen122(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 49);
				break;
			default:
				break;
		}
	}

	private void handleScreen87(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				cursorIndex = 0;
				tabIndex = 0;
				GameCanvas.setScreen((short) 27);
				break;
			default:
				break;
		}
	}

	/**
	 * Stage banner. Stages beyond index 9 lead to screen 143 with sound 0; earlier ones lead to
	 * the scenario screen with sound 1.
	 */
	private void handleScreen86(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				if (GameCanvas.stageIndex > 9) {
					playSound(0, -1);
					GameCanvas.setScreen((short) 143);
					break;
				}
				playSound(1, -1);
				GameCanvas.setScreen((short) 142);
				break;
			default:
				break;
		}
	}

	/**
	 * Encounter with another lord: it empties both battle reserves, deselects the lord's troops
	 * and opens battle picking.
	 */
	private void handleScreen121(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				if (currentLord.battleReserve == null) {
					currentLord.battleReserve = new Vector<>();
				} else {
					currentLord.battleReserve.removeAllElements();
				}
				if (Kingdom.rival.battleReserve == null) {
					Kingdom.rival.battleReserve = new Vector<>();
				} else {
					Kingdom.rival.battleReserve.removeAllElements();
				}
				cursorIndex = 0;
				confirmIndex = 0;
				for (int i = 0; i < currentLord.troopSlots.size(); i++) {
					((Unit) currentLord.troopSlots.elementAt(i)).selected = false;
				}
				GameCanvas.setScreen((short) 103);
				break;
			default:
				break;
		}
	}

	private void handleScreen59(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 57);
				break;
			default:
				break;
		}
	}

	private void handleScreen83(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 58);
				break;
			default:
				break;
		}
	}

	/**
	 * Camp: the lord collects campGold, resumes movement if it has not finished, and is marked
	 * sieged.
	 */
	private void handleScreen82(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				currentLord.gold += currentLord.campGold;
				if (!currentLord.moveDone) {
					GameCanvas.setScreen((short) 20);
				} else {
					GameCanvas.setScreen((short) 29);
				}
				currentLord.sieged = true;
				break;
			default:
				break;
		}
	}

	private void handleScreen76(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 29);
				break;
			default:
				break;
		}
	}

	private void handleScreen75(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 29);
				break;
			default:
				break;
		}
	}

	/**
	 * Applies a drawn event card by its index; every branch ends by removing the card and
	 * requesting a redraw.
	 */
	private void handleScreen30(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5: {
				switch (selectedCard.index) {
					case 0:
						GameCanvas.setScreen((short) 29);
						break;
					// Indexes 1 and 2 both start a new roll, and only index 1 grants an extra
					// turn.
					case 1:
						currentLord.extraTurn = true;
						diceRoll = Drawer.randomRange(1, 7);
						moveRequested = true;
						Kingdom.dice.diceFace = diceRoll;
						Kingdom.dice.activate();
						Kingdom.dice.setAnimation((short) 0, (short) 0);
						GameCanvas.setScreen((short) 72);
						break;
					case 2:
						diceRoll = Drawer.randomRange(1, 7);
						moveRequested = true;
						Kingdom.dice.diceFace = diceRoll;
						Kingdom.dice.activate();
						Kingdom.dice.setAnimation((short) 0, (short) 0);
						GameCanvas.setScreen((short) 72);
						break;
					case 3:
						currentLord.gold += Drawer.randomRange(0, 5000);
						GameCanvas.setScreen((short) 29);
						break;
					case 4:
						GameCanvas.setScreen((short) 29);
						break;
					// Raises a random owned city's score by twice its income. The lord must own at
					// least one city.
					case 5: {
						int index = Drawer.randomRange(0, currentLord.ownedCities.size());
						CityMap city = (CityMap) currentLord.ownedCities.elementAt(index);
						city.profile.score += 2 * Drawer.getIncome(city);
						GameCanvas.setScreen((short) 29);
						break;
					}
					// Adds a random amount to a random owned city's garrison, clamped to
					// garrisonMax; for example, 1500 added to 1200 with a cap of 2000 leaves 2000.
					case 6: {
						int index = Drawer.randomRange(0, currentLord.ownedCities.size());
						CityMap city = (CityMap) currentLord.ownedCities.elementAt(index);
						city.profile.garrison += Drawer.randomRange(500, 2000);
						if (city.profile.garrison > city.profile.garrisonMax) {
							city.profile.garrison = city.profile.garrisonMax;
						}
						GameCanvas.setScreen((short) 29);
						break;
					}
					case 7:
						GameCanvas.setScreen((short) 29);
						break;
					// Marks a random party kingdom as stationed; screen 93 later lets it resume.
					case 8:
						Drawer.pickRandomParty().stationed = true;
						break;
					// Moves a random amount of gold from a random party kingdom to the current
					// lord.
					case 9: {
						int amount = Drawer.randomRange(500, 2000);
						currentLord.gold += amount;
						Drawer.pickRandomParty().gold -= amount;
						if (currentLord.gold <= 0) {
							currentLord.gold = 0;
						}
						break;
					}
					// Draws map points at random until one's owner differs from the current lord;
					// at least one such point must exist for the loop to end.
					case 10: {
						CityMap city;
						// pick a random city not owned by the current kingdom
						do {
							city = renderer.map.points[Drawer.randomRange(0, renderer.map.points.length)];
						} while (city.profile.ownerId == currentLord.kingdomId);
						city.profile.score -= Drawer.randomRange(500, 2000);
						break;
					}
					case 11: {
						CityMap city;
						do {
							city = renderer.map.points[Drawer.randomRange(0, renderer.map.points.length)];
						} while (city.profile.ownerId == currentLord.kingdomId);
						city.profile.garrison -= Drawer.randomRange(500, 2000);
						if (city.profile.garrison < 0) {
							city.profile.garrison = 0;
						}
						break;
					}
					default:
						break;
				}
				currentLord.cards.removeElement(selectedCard);
				needsRedraw = true;
				break;
			}
			default:
				break;
		}
	}

	/**
	 * After the reserve-full notice, it deselects every offered unit, empties both reserves and
	 * reopens battle picking from scratch.
	 */
	private void handleScreen115(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				for (int i = 0; i < menuList.size(); i++) {
					((Unit) menuList.elementAt(i)).selected = false;
				}
				if (currentLord.battleReserve == null) {
					currentLord.battleReserve = new Vector<>();
				} else {
					currentLord.battleReserve.removeAllElements();
				}
				if (Kingdom.rival.battleReserve == null) {
					Kingdom.rival.battleReserve = new Vector<>();
				} else {
					Kingdom.rival.battleReserve.removeAllElements();
				}
				GameCanvas.setScreen((short) 103);
				needsRedraw = true;
				break;
			default:
				break;
		}
	}

	/**
	 * Choose the dice face for card index 2. The cursor runs 0 to 5 and the roll is cursorIndex +
	 * 1, so 1 to 6.
	 */
	private void handleScreen79(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				Drawer.scrollOffset = 0;
				GameCanvas.setScreen((short) 31);
				break;
			case -6:
			case -5: {
				diceRoll = cursorIndex + 1;
				moveRequested = true;
				Kingdom.dice.diceFace = diceRoll;
				Kingdom.dice.activate();
				Kingdom.dice.setAnimation((short) 0, (short) 0);
				currentLord.cards.removeElement(selectedCard);
				GameCanvas.setScreen((short) 72);
				break;
			}
			case -4:
			case -2:
				cursorIndex++;
				cursorIndex %= 6;
				break;
			case -3:
			case -1:
				// Adding 5 and taking modulo 6 steps back with wraparound; from 0 it lands on 5.
				cursorIndex += 5;
				cursorIndex %= 6;
				break;
			default:
				break;
		}
	}

	private void handleScreen77(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 29);
				needsRedraw = true;
				break;
			default:
				break;
		}
	}

	private void handleScreen74(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 107);
				break;
			default:
				break;
		}
	}

	private void handleScreen73(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 23);
				break;
			default:
				break;
		}
	}

	/**
	 * After a battle, scans the reserve from the front. Each unit not past its level-up threshold
	 * is removed and i steps back, so the next unit is read at the same index. The first unit
	 * whose exp exceeds getLevelUpExp becomes commander and ends the scan; for a reserve of A
	 * (50/100), B (120/100) and C, A is dropped and B becomes commander.
	 */
	private void handleScreen119(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				for (int i = 0; i < currentLord.battleReserve.size(); i++) {
					Unit unit = (Unit) currentLord.battleReserve.elementAt(i);
					if (unit.exp > unit.getLevelUpExp()) {
						currentLord.commander = unit;
						break;
					}
					currentLord.battleReserve.removeElement(unit);
					i--;
				}
				currentLord.battleReserve = null;
				GameCanvas.setScreen((short) 27);
				break;
			default:
				break;
		}
	}

	/**
	 * Routes a finished battle to its settlement screen. A lord-against-lord fight goes to 126
	 * when both sides are AI and to 125 otherwise.
	 */
	private void handleScreen118(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				if (battleKind == 0) {
					if (!Kingdom.rival.isPlayer && !currentLord.isPlayer) {
						GameCanvas.setScreen((short) 126);
					} else {
						GameCanvas.setScreen((short) 125);
					}
				} else if (battleKind == 1) {
					// In a city battle a loss sets the toll to twice the trade price, capped at
					// the lord's gold, for screen 127; a win goes to 132.
					if (!currentLord.victory) {
						currentLord.tollPrice = Drawer.calcTradePrice(currentLord.target) * 2;
						if (currentLord.gold <= currentLord.tollPrice) {
							currentLord.tollPrice = currentLord.gold;
						}
						GameCanvas.setScreen((short) 127);
					} else {
						GameCanvas.setScreen((short) 132);
					}
					// Either way the city's score drops by the damage the rival took, and the
					// rival's city totals are recomputed.
					currentLord.target.profile.score -= Drawer.getDamageTo(currentLord.target, Kingdom.rival);
					Kingdom.rival.updateCityTotals();
				}
				playSound(1, -1);
				break;
			default:
				break;
		}
	}

	/**
	 * Battle start screen: only -5 and -6 respond. Screen 105 draws a blank frame and then moves
	 * straight on to 48.
	 */
	private void handleScreen116(int action) {
		switch (action) {
			case -6:
			case -5:
				playSound(3, -1);
				GameCanvas.setScreen((short) 105);
				break;
			default:
				break;
		}
	}

	private void handleScreen117(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 103);
				break;
			default:
				break;
		}
	}

	/**
	 * Battle picking. Each side sends exactly three units; the player toggles up to three, and the
	 * confirm slot after the last unit starts the fight.
	 */
	private void handleScreen103(int action) {
		switch (action) {
			// Backing out deselects all offered units, empties both reserves and returns to
			// whichever screen opened the pick, 49 or 121.
			case -7:
				for (int i = 0; i < menuList.size(); i++) {
					((Unit) menuList.elementAt(i)).selected = false;
				}
				if (currentLord.battleReserve == null) {
					currentLord.battleReserve = new Vector<>();
				} else {
					currentLord.battleReserve.removeAllElements();
				}
				if (Kingdom.rival.battleReserve == null) {
					Kingdom.rival.battleReserve = new Vector<>();
				} else {
					Kingdom.rival.battleReserve.removeAllElements();
				}
				if (GameCanvas.previousScreenState == 49) {
					GameCanvas.setScreen((short) 49);
					break;
				}
				if (GameCanvas.previousScreenState == 121) {
					GameCanvas.setScreen((short) 121);
				}
				break;
			case -6:
			case -5: {
				// the slot after the last unit is the confirm button
				if (confirmIndex == menuList.size()) {
					if (currentLord.battleReserve == null) {
						currentLord.battleReserve = new Vector<>();
					}
					if (battleKind == 1) {
						// A city battle draws the rival's side from the city's guards in order,
						// stopping at the first empty slot.
						if (currentLord.target.profile.guard1 != -1) {
							Kingdom.rival.battleReserve.addElement(Drawer.generalTypes[currentLord.target.profile.guard1]);
							if (currentLord.target.profile.guard2 != -1) {
								Kingdom.rival.battleReserve.addElement(Drawer.generalTypes[currentLord.target.profile.guard2]);
								if (currentLord.target.profile.guard3 != -1) {
									Kingdom.rival.battleReserve.addElement(Drawer.generalTypes[currentLord.target.profile.guard3]);
								}
							}
						}
						// Missing places are filled with generalTypes[191]; rollShopUnits never
						// offers that general.
						while (Kingdom.rival.battleReserve.size() < 3) {
							Kingdom.rival.battleReserve.addElement(Drawer.generalTypes[191]);
						}
						for (int i = 0; i < Kingdom.rival.battleReserve.size(); i++) {
							Unit unit = (Unit) Kingdom.rival.battleReserve.elementAt(i);
						}
					} else if (!Kingdom.rival.isPlayer) {
						Kingdom.rival.pickDefenders(currentLord.target, Kingdom.rival);
					} else {
						currentLord.pickDefenders(currentLord.target, currentLord);
					}
					while (currentLord.battleReserve.size() < 3) {
						currentLord.battleReserve.addElement(Drawer.generalTypes[191]);
					}
					while (Kingdom.rival.battleReserve.size() < 3) {
						Kingdom.rival.battleReserve.addElement(Drawer.generalTypes[191]);
					}
					// Troop caps are computed only after both reserves are final, because
					// Drawer.calcTroopCap reads the kingdom passed to it.
					currentLord.battleTroops = Drawer.calcTroopCap(currentLord);
					Kingdom.rival.battleTroops = Drawer.calcTroopCap(Kingdom.rival);
					for (int i = 0; i < menuList.size(); i++) {
						Unit unit = (Unit) menuList.elementAt(i);
						if (unit.selected) {
							unit.selected = !unit.selected;
						}
					}
					GameCanvas.setScreen((short) 116);
					break;
				}
				// Toggles the unit under the cursor into the reserve of whichever side is human. A
				// fourth pick shows notice 115 instead.
				Unit unit = (Unit) menuList.elementAt(cursorIndex);
				if (currentLord.isPlayer) {
					if (!unit.selected) {
						if (currentLord.battleReserve.size() < 3) {
							unit.selected = true;
							currentLord.battleReserve.addElement(unit);
							break;
						}
						GameCanvas.setScreen((short) 115);
						break;
					}
					unit.selected = false;
					currentLord.battleReserve.removeElement(unit);
					break;
				}
				if (Kingdom.rival.isPlayer) {
					if (!unit.selected) {
						if (Kingdom.rival.battleReserve.size() < 3) {
							unit.selected = true;
							Kingdom.rival.battleReserve.addElement(unit);
							break;
						}
						GameCanvas.setScreen((short) 115);
						break;
					}
					unit.selected = false;
					Kingdom.rival.battleReserve.removeElement(unit);
				}
				break;
			}
			case -4:
			case -2:
				// Forward movement: from the last unit focus goes to the confirm slot
				// (confirmIndex = size), and from there it wraps to unit 0. With 3 units: cursor 2
				// goes to confirm 3, then to cursor 0. menuList must not be empty.
				if (confirmIndex != (short) menuList.size()) {
					confirmIndex = cursorIndex;
				} else {
					confirmIndex %= menuList.size();
				}
				if (confirmIndex != menuList.size() - 1) {
					cursorIndex = moveCursor(-2, menuList.size(), Drawer.visibleCount, cursorIndex);
				} else {
					confirmIndex = (short) menuList.size();
				}
				focusUnit = (Unit) menuList.elementAt(cursorIndex);
				Drawer.releaseHeadImages();
				Drawer.headImages = null;
				Drawer.loadHeadImage(focusUnit.headImage);
				Drawer.drawMessagePanel(Drawer.unitDescription(focusUnit.code));
				break;
			case -3:
			case -1:
				// Backward movement: from unit 0 the cursor wraps to the last unit and the confirm
				// slot takes focus, and a further step back leaves it on the last unit; with 3
				// units, cursor 0 becomes confirm 3 and then unit 2.
				if (confirmIndex != (short) menuList.size()) {
					confirmIndex = cursorIndex;
				}
				if (confirmIndex != menuList.size()) {
					cursorIndex = moveCursor(-1, menuList.size(), Drawer.visibleCount, cursorIndex);
					if (cursorIndex == menuList.size() - 1) {
						confirmIndex = (short) menuList.size();
					}
				} else {
					confirmIndex = (short) (menuList.size() - 1);
				}
				focusUnit = (Unit) menuList.elementAt(cursorIndex);
				Drawer.releaseHeadImages();
				Drawer.headImages = null;
				Drawer.loadHeadImage(focusUnit.headImage);
				Drawer.drawMessagePanel(Drawer.unitDescription(focusUnit.code));
				break;
			default:
				break;
		}
	}

	/**
	 * Third guard slot. Screens 109 and 108 leave exactly one candidate selected, and confirming
	 * makes it guard3.
	 */
	private void handleScreen114(int action) {
		switch (action) {
			case -7:
				GameCanvas.setScreen((short) 109);
				break;
			case -6:
			case -5:
				for (int i = 0; i < selectedUnits.size(); i++) {
					Unit unit = (Unit) selectedUnits.elementAt(i);
					if (unit.selected) {
						currentLord.target.profile.guard3 = unit.code;
					}
				}
				// The search starts at 1 so the leader in slot 0 is never removed; the unit leaves
				// the field army because it now guards the city.
				for (int i = 1; i < currentLord.troopSlots.size(); i++) {
					Unit unit = (Unit) currentLord.troopSlots.elementAt(i);
					if (unit.code == currentLord.target.profile.guard3) {
						currentLord.troopSlots.removeElement(unit);
						break;
					}
				}
				selectedUnits.removeAllElements();
				GameCanvas.setScreen((short) 48);
				break;
			default:
				break;
		}
	}

	/**
	 * Same as screen 114 for guard2, reached from screen 108.
	 */
	private void handleScreen113(int action) {
		switch (action) {
			case -7:
				GameCanvas.setScreen((short) 108);
				break;
			case -6:
			case -5:
				for (int i = 0; i < selectedUnits.size(); i++) {
					Unit unit = (Unit) selectedUnits.elementAt(i);
					if (unit.selected) {
						currentLord.target.profile.guard2 = unit.code;
					}
				}
				for (int i = 1; i < currentLord.troopSlots.size(); i++) {
					Unit unit = (Unit) currentLord.troopSlots.elementAt(i);
					if (unit.code == currentLord.target.profile.guard2) {
						currentLord.troopSlots.removeElement(unit);
						break;
					}
				}
				selectedUnits.removeAllElements();
				GameCanvas.setScreen((short) 48);
				break;
			default:
				break;
		}
	}

	/**
	 * Same as screen 114 for guard1; -7 returns to the main guard list on screen 107.
	 */
	private void handleScreen112(int action) {
		switch (action) {
			case -7:
				GameCanvas.setScreen((short) 107);
				break;
			case -6:
			case -5:
				for (int i = 0; i < selectedUnits.size(); i++) {
					Unit unit = (Unit) selectedUnits.elementAt(i);
					if (unit.selected) {
						currentLord.target.profile.guard1 = unit.code;
					}
				}
				for (int i = 1; i < currentLord.troopSlots.size(); i++) {
					Unit unit = (Unit) currentLord.troopSlots.elementAt(i);
					if (unit.code == currentLord.target.profile.guard1) {
						currentLord.troopSlots.removeElement(unit);
						break;
					}
				}
				selectedUnits.removeAllElements();
				GameCanvas.setScreen((short) 48);
				break;
			default:
				break;
		}
	}

	/**
	 * Abandons the target city: its garrison joins the field army and it passes to owner 7, the id
	 * of MenuController.emptyLord and the id checkEndCondition treats as unowned.
	 */
	private void handleScreen110(int action) {
		switch (action) {
			case -7:
				GameCanvas.setScreen((short) 48);
				break;
			case -6:
			case -5:
				if (currentLord.ownedCities != null) {
					currentLord.ownedCities.removeElement(currentLord.target);
					currentLord.target.profile.ownerId = 7;
					currentLord.updateCityTotals();
					currentLord.troops += currentLord.target.profile.garrison;
				} else {
					currentLord.target.profile.ownerId = 7;
					currentLord.updateCityTotals();
					currentLord.troops += currentLord.target.profile.garrison;
				}
				currentLord.target.profile.garrison = 0;
				GameCanvas.setScreen((short) 29);
				break;
			default:
				break;
		}
	}

	/**
	 * Dismisses every guard of the target city. The location values used in this file are -1 for a
	 * unit with the lord's troops, 99 for one in the waiting list, 100 for one back in the pool,
	 * and nodeId - 15 for a guard posted at that city.
	 */
	private void handleScreen111(int action) {
		switch (action) {
			case -7:
				GameCanvas.setScreen((short) 48);
				break;
			case -6:
			case -5:
				if (currentLord.target.profile.guard1 != -1) {
					Drawer.generalTypes[currentLord.target.profile.guard1].location = -1;
				}
				if (currentLord.target.profile.guard2 != -1) {
					Drawer.generalTypes[currentLord.target.profile.guard2].location = -1;
				}
				if (currentLord.target.profile.guard3 != -1) {
					Drawer.generalTypes[currentLord.target.profile.guard3].location = -1;
				}
				if (currentLord.target.profile.guard1 != -1) {
					if (currentLord.waitingList == null) {
						currentLord.waitingList = new Vector<>();
					}
					// A roster of nine is full, so overflow guards go to the waiting list instead.
					if (currentLord.troopSlots.size() < 9) {
						currentLord.troopSlots.addElement(Drawer.generalTypes[currentLord.target.profile.guard1]);
					} else {
						Drawer.generalTypes[currentLord.target.profile.guard1].location = 99;
						currentLord.waitingList.addElement(Drawer.generalTypes[currentLord.target.profile.guard1]);
					}
				}
				if (currentLord.target.profile.guard2 != -1) {
					if (currentLord.waitingList == null) {
						currentLord.waitingList = new Vector<>();
					}
					if (currentLord.troopSlots.size() < 9) {
						currentLord.troopSlots.addElement(Drawer.generalTypes[currentLord.target.profile.guard2]);
					} else {
						Drawer.generalTypes[currentLord.target.profile.guard2].location = 99;
						currentLord.waitingList.addElement(Drawer.generalTypes[currentLord.target.profile.guard2]);
					}
				}
				if (currentLord.target.profile.guard3 != -1) {
					if (currentLord.waitingList == null) {
						currentLord.waitingList = new Vector<>();
					}
					if (currentLord.troopSlots.size() < 9) {
						currentLord.troopSlots.addElement(Drawer.generalTypes[currentLord.target.profile.guard3]);
					} else {
						Drawer.generalTypes[currentLord.target.profile.guard3].location = 99;
						currentLord.waitingList.addElement(Drawer.generalTypes[currentLord.target.profile.guard3]);
					}
				}
				currentLord.target.profile.guard1 = -1;
				currentLord.target.profile.guard2 = -1;
				currentLord.target.profile.guard3 = -1;
				// The city's garrison also joins the field army.
				currentLord.troops += currentLord.target.profile.garrison;
				currentLord.target.profile.garrison = 0;
				GameCanvas.setScreen((short) 27);
				break;
			default:
				break;
		}
	}

	/**
	 * Candidate list for guard3. -5 clears every flag and then toggles the unit under the cursor,
	 * so it always leaves exactly that one selected.
	 */
	private void handleScreen109(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				selectedUnits.removeAllElements();
				GameCanvas.setScreen((short) 48);
				break;
			case -6:
				GameCanvas.setScreen((short) 114);
				break;
			case -5: {
				for (int i = 0; i < selectedUnits.size(); i++) {
					((Unit) selectedUnits.elementAt(i)).selected = false;
				}
				Unit unit = (Unit) selectedUnits.elementAt(cursorIndex);
				unit.selected = !unit.selected;
				break;
			}
			case -4:
			case -2:
				cursorIndex++;
				cursorIndex %= selectedUnits.size();
				break;
			case -3:
			case -1:
				cursorIndex += selectedUnits.size() - 1;
				cursorIndex %= selectedUnits.size();
				break;
			default:
				break;
		}
	}

	/**
	 * Candidate list for guard2; it works like screen 109.
	 */
	private void handleScreen108(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				selectedUnits.removeAllElements();
				GameCanvas.setScreen((short) 48);
				break;
			case -6:
				GameCanvas.setScreen((short) 113);
				break;
			case -5: {
				for (int i = 0; i < selectedUnits.size(); i++) {
					((Unit) selectedUnits.elementAt(i)).selected = false;
				}
				Unit unit = (Unit) selectedUnits.elementAt(cursorIndex);
				unit.selected = !unit.selected;
				break;
			}
			case -4:
			case -2:
				cursorIndex++;
				cursorIndex %= selectedUnits.size();
				break;
			case -3:
			case -1:
				cursorIndex += selectedUnits.size() - 1;
				cursorIndex %= selectedUnits.size();
				break;
			default:
				break;
		}
	}

	/**
	 * Main guard list, opened from screen 48 with the current guards preselected ahead of the
	 * lord's other troops.
	 */
	private void handleScreen107(int action) {
		switch (action) {
			case -7: {
				cursorIndex = 0;
				// Cancelling rebuilds the three guard slots from chosenGuards in order, then
				// returns former guards that were dropped to the roster, or to reserve once the
				// roster holds nine.
				short oldFirst = currentLord.target.profile.guard1;
				short oldSecond = currentLord.target.profile.guard2;
				short oldThird = currentLord.target.profile.guard3;
				currentLord.target.profile.guard1 = -1;
				currentLord.target.profile.guard2 = -1;
				currentLord.target.profile.guard3 = -1;
				for (int i = 0; i < chosenGuards.size(); i++) {
					Unit unit = (Unit) chosenGuards.elementAt(i);
					switch (i) {
						case 0:
							if (currentLord.target.profile.guard1 == -1) {
								currentLord.target.profile.guard1 = unit.code;
								// City index is nodeId - 15, so node 20 posts the guard to city 5.
								Drawer.generalTypes[currentLord.target.profile.guard1].location = (byte) (currentLord.target.nodeId - 15);
								unit.hired = true;
							}
							break;
						case 1:
							if (currentLord.target.profile.guard2 == -1) {
								currentLord.target.profile.guard2 = unit.code;
								Drawer.generalTypes[currentLord.target.profile.guard2].location = (byte) (currentLord.target.nodeId - 15);
								unit.hired = true;
							}
							break;
						case 2:
							if (currentLord.target.profile.guard3 == -1) {
								currentLord.target.profile.guard3 = unit.code;
								Drawer.generalTypes[currentLord.target.profile.guard3].location = (byte) (currentLord.target.nodeId - 15);
								unit.hired = true;
							}
							break;
						default:
							break;
					}
					// Chosen guards are removed from the field army by unit code.
					for (int j = 0; j < currentLord.troopSlots.size(); j++) {
						Unit member = (Unit) currentLord.troopSlots.elementAt(j);
						if (member.code == unit.code) {
							currentLord.troopSlots.removeElement(member);
						}
					}
				}
				if (currentLord.waitingList == null) {
					currentLord.waitingList = new Vector<>();
				}
				for (int i = 0; i < selectedUnits.size(); i++) {
					Unit unit = (Unit) selectedUnits.elementAt(i);
					if ((unit.code == oldFirst || unit.code == oldSecond || unit.code == oldThird) && !unit.selected) {
						if (currentLord.troopSlots.size() < 9) {
							unit.location = -1;
							currentLord.troopSlots.addElement(unit);
						} else {
							unit.location = 99;
							currentLord.waitingList.addElement(unit);
						}
					}
				}
				selectedUnits.removeAllElements();
				// Defense is recomputed because the guard set may have changed.
				currentLord.target.profile.defenseValue = Drawer.getCityDefense(currentLord.target);
				GameCanvas.setScreen((short) 48);
				break;
			}
			case -6:
			case -5: {
				Unit unit = (Unit) selectedUnits.elementAt(cursorIndex);
				// Picking needs a free place among the three guards, otherwise notice 74 is shown;
				// the unit's previous location is kept before it is posted.
				if (!unit.selected) {
					if (chosenGuards.size() < 3) {
						unit.selected = !unit.selected;
						unit.previousLocation = unit.location;
						unit.location = (byte) (currentLord.target.nodeId - 15);
						chosenGuards.addElement(unit);
						break;
					}
					GameCanvas.setScreen((short) 74);
					break;
				}
				unit.selected = !unit.selected;
				unit.previousLocation = unit.location;
				unit.location = -1;
				chosenGuards.removeElement(unit);
				break;
			}
			case -4:
			case -2:
				cursorIndex = moveCursor(-2, selectedUnits.size(), Drawer.visibleCount, cursorIndex);
				focusUnit = (Unit) selectedUnits.elementAt(cursorIndex);
				Drawer.releaseHeadImages();
				Drawer.loadHeadImage(focusUnit.headImage);
				break;
			case -3:
			case -1:
				cursorIndex = moveCursor(-1, selectedUnits.size(), Drawer.visibleCount, cursorIndex);
				focusUnit = (Unit) selectedUnits.elementAt(cursorIndex);
				Drawer.releaseHeadImages();
				Drawer.loadHeadImage(focusUnit.headImage);
				break;
			default:
				break;
		}
	}

	/**
	 * City management menu for the lord's target city.
	 */
	private void handleScreen48(int action) {
		switch (action) {
			case -7: {
				// Leaving an unguarded city offers to abandon it (screen 110).
				if (currentLord.target.profile.guard1 == -1) {
					GameCanvas.setScreen((short) 110);
					break;
				}
				int found = 0;
				if (currentLord.ownedCities == null) {
					currentLord.ownedCities = new Vector<>();
				}
				// Claims the city only once: if it is not yet in ownedCities it takes the lord's
				// id and screen 123 announces the capture.
				for (int i = 0; i < currentLord.ownedCities.size(); i++) {
					if (((CityMap) currentLord.ownedCities.elementAt(i)).nodeId == currentLord.target.nodeId) {
						found = 1;
						break;
					}
				}
				if (found == 0) {
					currentLord.target.profile.ownerId = (byte) currentLord.kingdomId;
					currentLord.ownedCities.addElement(currentLord.target);
					GameCanvas.setScreen((short) 123);
				} else {
					GameCanvas.setScreen((short) 29);
				}
				currentLord.updateCityTotals();
				break;
			}
			case -6:
			case -5:
				switch (cursorIndex) {
					case 0:
						cursorIndex = 0;
						// Opens troop transfer and records the combined total that screen 106 must
						// preserve.
						troopTotal = currentLord.troops + currentLord.target.profile.garrison;
						GameCanvas.setScreen((short) 106);
						return;
					case 1:
						cursorIndex = 0;
						// Builds the guard list: current guards first (selected and already in
						// chosenGuards), then every non-leader troop unselected. chosenGuards must
						// already exist.
						if (selectedUnits == null) {
							selectedUnits = new Vector<>();
						} else {
							selectedUnits.removeAllElements();
						}
						if (currentLord.target.profile.guard1 != -1) {
							Drawer.generalTypes[currentLord.target.profile.guard1].selected = true;
							selectedUnits.addElement(Drawer.generalTypes[currentLord.target.profile.guard1]);
							chosenGuards.addElement(Drawer.generalTypes[currentLord.target.profile.guard1]);
							Drawer.generalTypes[currentLord.target.profile.guard1].location = (byte) (currentLord.target.nodeId - 15);
						}
						if (currentLord.target.profile.guard2 != -1) {
							Drawer.generalTypes[currentLord.target.profile.guard2].selected = true;
							selectedUnits.addElement(Drawer.generalTypes[currentLord.target.profile.guard2]);
							chosenGuards.addElement(Drawer.generalTypes[currentLord.target.profile.guard2]);
							Drawer.generalTypes[currentLord.target.profile.guard2].location = (byte) (currentLord.target.nodeId - 15);
						}
						if (currentLord.target.profile.guard3 != -1) {
							Drawer.generalTypes[currentLord.target.profile.guard3].selected = true;
							selectedUnits.addElement(Drawer.generalTypes[currentLord.target.profile.guard3]);
							chosenGuards.addElement(Drawer.generalTypes[currentLord.target.profile.guard3]);
							Drawer.generalTypes[currentLord.target.profile.guard3].location = (byte) (currentLord.target.nodeId - 15);
						}
						if (currentLord.troopSlots.size() > 1) {
							for (int i = 1; i < currentLord.troopSlots.size(); i++) {
								Unit unit = (Unit) currentLord.troopSlots.elementAt(i);
								unit.selected = false;
								selectedUnits.addElement(unit);
							}
						}
						if (selectedUnits.size() > 0) {
							focusUnit = (Unit) selectedUnits.elementAt(0);
							Drawer.scrollOffset = 0;
							GameCanvas.setScreen((short) 107);
							return;
						}
						// With no candidates at all, notice 145 is shown instead of the list.
						GameCanvas.setScreen((short) 145);
						return;
					default:
						return;
				}
			case -4:
			case -2:
				cursorIndex++;
				cursorIndex %= 2;
				break;
			case -3:
			case -1:
				cursorIndex++;
				cursorIndex %= 2;
				break;
			default:
				break;
		}
	}

	/**
	 * Troop transfer between the field army and the target city's garrison, in steps of 100 (-4
	 * and -3) or 10 (-1 and -2).
	 */
	private void handleScreen106(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				cursorIndex = 0;
				currentLord.target.profile.defenseValue = Drawer.getCityDefense(currentLord.target);
				GameCanvas.setScreen((short) 48);
				break;
			// Example: 250 troops, garrison 1950 of a 2000 cap, troopTotal 2200. One press caps
			// the garrison at 2000 and leaves 150 troops; the floor 2200 - 2000 = 200 then raises
			// troops to 200.
			case -4:
				// Moves troops into the city in 100s; under 100 the remainder is moved. The last
				// check keeps the field army at least troopTotal minus the city cap, so no troops
				// vanish when the city is full.
				if (currentLord.troops > 0) {
					if (currentLord.troops < 100) {
						currentLord.target.profile.garrison += currentLord.troops % 100;
						currentLord.troops = 0;
					} else {
						currentLord.target.profile.garrison += 100;
						currentLord.troops -= 100;
					}
					if (currentLord.troops <= 0) {
						currentLord.troops = 0;
					}
					if (currentLord.target.profile.garrison > currentLord.target.profile.garrisonMax) {
						currentLord.target.profile.garrison = currentLord.target.profile.garrisonMax;
					}
					if (currentLord.troops < troopTotal - currentLord.target.profile.garrisonMax) {
						currentLord.troops = troopTotal - currentLord.target.profile.garrisonMax;
					}
				}
				break;
			case -3:
				// Pulling back floors the garrison at 0 and caps troops at troopTotal; from
				// garrison 40 and troops 2160 of 2200, one press gives 0 and 2200.
				currentLord.target.profile.garrison -= 100;
				currentLord.troops += 100;
				if (currentLord.target.profile.garrison <= 0) {
					currentLord.target.profile.garrison = 0;
				}
				if (currentLord.troops > troopTotal) {
					currentLord.troops = troopTotal;
				}
				break;
			case -2:
				currentLord.target.profile.garrison -= 10;
				currentLord.troops += 10;
				if (currentLord.target.profile.garrison < 0) {
					currentLord.target.profile.garrison = 0;
				}
				if (currentLord.troops > troopTotal) {
					currentLord.troops = troopTotal;
				}
				break;
			case -1:
				if (currentLord.troops > 0) {
					currentLord.target.profile.garrison += 10;
					currentLord.troops -= 10;
					if (currentLord.troops <= 0) {
						currentLord.troops = 0;
					}
					if (currentLord.target.profile.garrison > currentLord.target.profile.garrisonMax) {
						currentLord.target.profile.garrison = currentLord.target.profile.garrisonMax;
					}
					if (currentLord.troops < troopTotal - currentLord.target.profile.garrisonMax) {
						currentLord.troops = troopTotal - currentLord.target.profile.garrisonMax;
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Notice that returns to the city action menu.
	 */
	private void handleScreen104(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 49);
				break;
			default:
				break;
		}
	}

	/**
	 * The player picks its battle units next; for an AI lord nothing changes here.
	 */
	private void handleScreen100(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				Drawer.scrollOffset = 0;
				cursorIndex = 0;
				for (int i = 0; i < currentLord.troopSlots.size(); i++) {
					((Unit) currentLord.troopSlots.elementAt(i)).selected = false;
				}
				if (currentLord.isPlayer) {
					GameCanvas.setScreen((short) 103);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Toll payment. A lord that cannot pay hands over all its gold and then loses a random
	 * non-leader general, or is eliminated if only its leader remains.
	 */
	private void handleScreen102(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				if (currentLord.gold < currentLord.tollPrice) {
					Kingdom.rival.gold += currentLord.gold;
					currentLord.gold = 0;
					if (currentLord.troopSlots.size() > 1) {
						Unit unit = (Unit) currentLord.troopSlots.elementAt(Drawer.randomRange(1, currentLord.troopSlots.size()));
						lostGeneral = unit;
						unit.rank = 7;
						unit.location = 100;
						unit.hired = false;
						currentLord.troopSlots.removeElement(unit);
						GameCanvas.setScreen((short) 135);
					} else {
						eliminateKingdom(currentLord);
					}
				} else {
					currentLord.gold -= currentLord.tollPrice;
					Kingdom.rival.gold += currentLord.tollPrice;
					if (currentLord.gold <= 0) {
						currentLord.gold = 0;
					}
					GameCanvas.setScreen((short) 29);
				}
				// Battle state is cleared on every path, including after elimination.
				clearBattleSelection();
				break;
			default:
				break;
		}
	}

	/**
	 * Captures the target city by payment. The cost was stored and checked as affordable on screen
	 * 49.
	 */
	private void handleScreen101(int action) {
		switch (action) {
			case -7:
				GameCanvas.setScreen((short) 49);
				break;
			case -6:
			case -5:
				// The rival is the last AI kingdom in the party that owns the target.
				for (int i = 0; i < party.size(); i++) {
					Kingdom kingdom = (Kingdom) party.elementAt(i);
					if (!kingdom.isPlayer && kingdom.kingdomId == currentLord.target.profile.ownerId) {
						Kingdom.rival = kingdom;
					}
				}
				currentLord.troops -= currentLord.captureTroops;
				currentLord.gold -= currentLord.captureGold;
				if (currentLord.troops <= 0) {
					currentLord.troops = 0;
				}
				if (currentLord.gold <= 0) {
					currentLord.gold = 0;
				}
				// Former guards pass to the rival, in chain order and each only when the one
				// before it exists. A full rival sends them to its waiting list, which must exist.
				if (currentLord.target.profile.guard1 != -1) {
					Drawer.generalTypes[currentLord.target.profile.guard1].selected = false;
					if (Kingdom.rival.troopSlots.size() < 9) {
						Drawer.generalTypes[currentLord.target.profile.guard1].location = -1;
						Kingdom.rival.troopSlots.addElement(Drawer.generalTypes[currentLord.target.profile.guard1]);
					} else {
						Drawer.generalTypes[currentLord.target.profile.guard1].location = 99;
						Kingdom.rival.waitingList.addElement(Drawer.generalTypes[currentLord.target.profile.guard1]);
					}
					if (currentLord.target.profile.guard2 != -1) {
						Drawer.generalTypes[currentLord.target.profile.guard2].selected = false;
						if (Kingdom.rival.troopSlots.size() < 9) {
							Drawer.generalTypes[currentLord.target.profile.guard2].location = -1;
							Kingdom.rival.troopSlots.addElement(Drawer.generalTypes[currentLord.target.profile.guard2]);
						} else {
							Drawer.generalTypes[currentLord.target.profile.guard2].location = 99;
							Kingdom.rival.waitingList.addElement(Drawer.generalTypes[currentLord.target.profile.guard2]);
						}
						if (currentLord.target.profile.guard3 != -1) {
							Drawer.generalTypes[currentLord.target.profile.guard3].selected = false;
							if (Kingdom.rival.troopSlots.size() < 9) {
								Drawer.generalTypes[currentLord.target.profile.guard3].location = -1;
								Kingdom.rival.troopSlots.addElement(Drawer.generalTypes[currentLord.target.profile.guard3]);
							} else {
								Drawer.generalTypes[currentLord.target.profile.guard3].location = 99;
								Kingdom.rival.waitingList.addElement(Drawer.generalTypes[currentLord.target.profile.guard3]);
							}
							currentLord.target.profile.guard3 = -1;
						}
						currentLord.target.profile.guard2 = -1;
					}
					currentLord.target.profile.guard1 = -1;
				}
				currentLord.target.profile.garrison = 0;
				// The city leaves the rival's list, and its score resets to its sell value.
				for (int i = 0; i < Kingdom.rival.ownedCities.size(); i++) {
					CityMap city = (CityMap) Kingdom.rival.ownedCities.elementAt(i);
					if (city.nodeId == currentLord.target.nodeId) {
						Kingdom.rival.ownedCities.removeElement(city);
					}
				}
				currentLord.target.profile.score = Drawer.getSellValue(currentLord.target);
				playSound(4, -1);
				GameCanvas.setScreen((short) 137);
				break;
			default:
				break;
		}
	}

	/**
	 * City action menu when the target belongs to another kingdom: 0 attacks, 1 buys the city, 2
	 * pays the toll.
	 */
	private void handleScreen49(int action) {
		switch (action) {
			case -6:
			case -5:
				moveRequested = true;
				switch (cursorIndex) {
					case 0: {
						if (menuList == null) {
							menuList = new Vector<>();
						} else {
							menuList.removeAllElements();
						}
						int i = 0;
						// collect the units of the human kingdom
						while (i < party.size()) {
							Kingdom kingdom = (Kingdom) party.elementAt(i);
							if (!kingdom.isPlayer) {
								i++;
								continue;
							}
							for (int j = 0; j < kingdom.troopSlots.size(); j++) {
								Unit unit = (Unit) kingdom.troopSlots.elementAt(j);
								menuList.addElement(unit);
							}
							break;
						}
						for (int j = 0; j < party.size(); j++) {
							Kingdom kingdom = (Kingdom) party.elementAt(j);
							if (!kingdom.isPlayer && currentLord.target.profile.ownerId == kingdom.kingdomId) {
								Kingdom.rival = kingdom;
								break;
							}
						}
						// menuList must hold at least one unit here, or elementAt(0) throws before
						// focusUnit is replaced by a blank unit.
						focusUnit = (Unit) menuList.elementAt(0);
						battleKind = 1;
						focusUnit = null;
						focusUnit = new Unit();
						Drawer.scrollOffset = 0;
						confirmIndex = 0;
						if (currentLord.battleReserve == null) {
							currentLord.battleReserve = new Vector<>();
						} else {
							currentLord.battleReserve.removeAllElements();
						}
						if (Kingdom.rival.battleReserve == null) {
							Kingdom.rival.battleReserve = new Vector<>();
						} else {
							Kingdom.rival.battleReserve.removeAllElements();
						}
						GameCanvas.setScreen((short) 103);
						break;
					}
					case 1:
						// Buying requires both enough field troops and enough gold; otherwise
						// notice 122 is shown.
						if (Drawer.getCaptureTroops(currentLord.target, currentLord) <= currentLord.troops
								&& Drawer.getCaptureGold(currentLord.target) <= currentLord.gold) {
							currentLord.captureTroops = Drawer.getCaptureTroops(currentLord.target, currentLord);
							currentLord.captureGold = Drawer.getCaptureGold(currentLord.target);
							GameCanvas.setScreen((short) 101);
							break;
						}
						GameCanvas.setScreen((short) 122);
						break;
					case 2:
						currentLord.tollPrice = Drawer.calcTradePrice(currentLord.target);
						for (int i = 0; i < party.size(); i++) {
							Kingdom kingdom = (Kingdom) party.elementAt(i);
							if (!kingdom.isPlayer && currentLord.target.profile.ownerId == kingdom.kingdomId) {
								Kingdom.rival = kingdom;
								break;
							}
						}
						GameCanvas.setScreen((short) 102);
						break;
					default:
						break;
				}
				break;
			case -4:
			case -2:
				cursorIndex++;
				cursorIndex %= 3;
				break;
			case -3:
			case -1:
				// Adding 2 and taking modulo 3 steps back with wraparound; from 0 it lands on 2.
				cursorIndex += 2;
				cursorIndex %= 3;
				break;
			default:
				break;
		}
	}

	/**
	 * Ends the general-selection flow started on screen 63, dropping the working list.
	 */
	private void handleScreen71(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				for (int i = 0; i < selectedUnits.size(); i++) {
					((Unit) selectedUnits.elementAt(i)).selected = false;
				}
				selectedUnits = null;
				GameCanvas.setScreen((short) 27);
				break;
			default:
				break;
		}
	}

	private void handleScreen68(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 63);
				break;
			default:
				break;
		}
	}

	private void handleScreen70(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 71);
				break;
			default:
				break;
		}
	}

	/**
	 * Deselects and empties the working list, then returns to screen 63.
	 */
	private void handleScreen69(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				for (int i = 0; i < selectedUnits.size(); i++) {
					((Unit) selectedUnits.elementAt(i)).selected = false;
				}
				selectedUnits.removeAllElements();
				GameCanvas.setScreen((short) 63);
				break;
			default:
				break;
		}
	}

	/**
	 * Recruit-list notice: it deselects everything, empties the chosen list and reopens screen 62
	 * at the top.
	 */
	private void handleScreen64(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				for (int i = 0; i < selectedUnits.size(); i++) {
					((Unit) selectedUnits.elementAt(i)).selected = false;
				}
				menuList.removeAllElements();
				cursorIndex = 0;
				confirmIndex = 0;
				Drawer.scrollOffset = 0;
				GameCanvas.setScreen((short) 62);
				break;
			default:
				break;
		}
	}

	private void handleScreen66(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				for (int i = 0; i < selectedUnits.size(); i++) {
					((Unit) selectedUnits.elementAt(i)).selected = false;
				}
				selectedUnits = null;
				GameCanvas.setScreen((short) 27);
				break;
			default:
				break;
		}
	}

	/**
	 * Recruit confirmation. -7 clears the pending totals and returns to the list.
	 */
	private void handleScreen67(int action) {
		switch (action) {
			case -7:
				for (int i = 0; i < selectedUnits.size(); i++) {
					((Unit) selectedUnits.elementAt(i)).selected = false;
				}
				menuList.removeAllElements();
				cursorIndex = 0;
				Drawer.scrollOffset = 0;
				currentLord.recruitTroops = 0;
				currentLord.recruitGold = 0;
				GameCanvas.setScreen((short) 62);
				break;
			case -6:
			case -5:
				// Confirming adds the pending troops, pays the pending gold (floored at 0) and
				// clears both totals for the next visit.
				currentLord.troops += currentLord.recruitTroops;
				currentLord.gold -= currentLord.recruitGold;
				if (currentLord.gold <= 0) {
					currentLord.gold = 0;
				}
				currentLord.recruitTroops = 0;
				currentLord.recruitGold = 0;
				for (int i = 0; i < selectedUnits.size(); i++) {
					((Unit) selectedUnits.elementAt(i)).selected = false;
				}
				GameCanvas.setScreen((short) 29);
				break;
			default:
				break;
		}
	}

	/**
	 * Recruit failure: it resets the list and pending totals and returns to screen 62.
	 */
	private void handleScreen65(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				for (int i = 0; i < selectedUnits.size(); i++) {
					((Unit) selectedUnits.elementAt(i)).selected = false;
				}
				menuList.removeAllElements();
				cursorIndex = 0;
				confirmIndex = 0;
				currentLord.recruitTroops = 0;
				currentLord.recruitGold = 0;
				Drawer.scrollOffset = 0;
				GameCanvas.setScreen((short) 62);
				break;
			default:
				break;
		}
	}

	/**
	 * Picks up to three non-leader generals from the lord's troops.
	 */
	private void handleScreen63(int action) {
		switch (action) {
			case -7:
				// Backing out with nothing chosen leaves to screen 24; otherwise it only clears
				// the current choice.
				if (selectedUnits.size() == 0) {
					GameCanvas.setScreen((short) 24);
					selectedUnits = null;
					break;
				}
				for (int i = 0; i < selectedUnits.size(); i++) {
					((Unit) selectedUnits.elementAt(i)).selected = false;
				}
				selectedUnits.removeAllElements();
				cursorIndex = 0;
				break;
			case -6:
				if (selectedUnits.size() == 0) {
					GameCanvas.setScreen((short) 69);
					break;
				}
				GameCanvas.setScreen((short) 70);
				break;
			case -5:
				// Once three are chosen, -5 shows notice 68 without toggling.
				if (selectedUnits.size() < 3) {
					Unit unit = (Unit) currentLord.troopSlots.elementAt(cursorIndex);
					if (!unit.selected) {
						unit.selected = true;
						selectedUnits.addElement(unit);
						break;
					}
					unit.selected = false;
					selectedUnits.removeElement(unit);
					break;
				}
				GameCanvas.setScreen((short) 68);
				break;
			case -4:
			case -2:
				// index 0 is skipped
				cursorIndex++;
				cursorIndex %= currentLord.troopSlots.size();
				if (cursorIndex == 0) {
					cursorIndex++;
					cursorIndex %= currentLord.troopSlots.size();
				}
				break;
			case -3:
			case -1:
				// Backward from 1 lands on 0 and is pushed on to the last index; with 4 troops,
				// cursor 1 goes to 3.
				cursorIndex += currentLord.troopSlots.size() - 1;
				cursorIndex %= currentLord.troopSlots.size();
				if (cursorIndex == 0) {
					cursorIndex += currentLord.troopSlots.size() - 1;
					cursorIndex %= currentLord.troopSlots.size();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Recruit list. selectedUnits holds every troop and menuList the chosen ones, at most three,
	 * with the leader chosen on entry.
	 */
	private void handleScreen62(int action) {
		switch (action) {
			case -7:
				// With nothing chosen, backing out leaves to screen 24; otherwise it clears the
				// choice and stays. The pending totals reset either way.
				if (menuList.size() == 0) {
					menuList.removeAllElements();
					GameCanvas.setScreen((short) 24);
				} else {
					for (int i = 0; i < selectedUnits.size(); i++) {
						((Unit) selectedUnits.elementAt(i)).selected = false;
					}
					menuList.removeAllElements();
					cursorIndex = 0;
				}
				currentLord.recruitTroops = 0;
				currentLord.recruitGold = 0;
				break;
			case -6:
			case -5: {
				// The confirm slot sums recruit troops and cost over the selected units. It fails
				// (screen 65) when nothing is chosen or the lord's gold does not exceed the cost,
				// and otherwise asks on screen 67.
				if (confirmIndex == selectedUnits.size()) {
					for (int i = 0; i < selectedUnits.size(); i++) {
						Unit unit = (Unit) selectedUnits.elementAt(i);
						if (unit.selected) {
							currentLord.recruitTroops += Drawer.getRecruitTroops(unit);
							currentLord.recruitGold += Drawer.getRecruitCost(unit);
						}
					}
					if (menuList.size() == 0) {
						GameCanvas.setScreen((short) 65);
						break;
					}
					if (currentLord.gold <= currentLord.recruitGold) {
						GameCanvas.setScreen((short) 65);
						break;
					}
					GameCanvas.setScreen((short) 67);
					break;
				}
				// Toggles the troop under the cursor. A fourth choice shows notice 64.
				Unit unit = (Unit) selectedUnits.elementAt(cursorIndex);
				if (unit.selected) {
					unit.selected = false;
					menuList.removeElement(unit);
					break;
				}
				if (menuList.size() < 3) {
					if (!unit.selected) {
						unit.selected = true;
						menuList.addElement(unit);
						break;
					}
					unit.selected = false;
					menuList.removeElement(unit);
					break;
				}
				GameCanvas.setScreen((short) 64);
				break;
			}
			case -4:
			case -2:
				// Cursor movement with a confirm slot after the last entry, working as on screen
				// 103.
				if (confirmIndex != (short) selectedUnits.size()) {
					confirmIndex = cursorIndex;
				} else {
					confirmIndex %= selectedUnits.size();
				}
				if (confirmIndex != selectedUnits.size() - 1) {
					cursorIndex = moveCursor(-2, selectedUnits.size(), Drawer.visibleCount, cursorIndex);
					break;
				}
				confirmIndex = (short) selectedUnits.size();
				break;
			case -3:
			case -1:
				if (confirmIndex != (short) selectedUnits.size()) {
					confirmIndex = cursorIndex;
				}
				if (confirmIndex != selectedUnits.size()) {
					cursorIndex = moveCursor(-1, selectedUnits.size(), Drawer.visibleCount, cursorIndex);
					if (cursorIndex == selectedUnits.size() - 1) {
						confirmIndex = (short) selectedUnits.size();
					}
					break;
				}
				confirmIndex = (short) (selectedUnits.size() - 1);
				break;
			default:
				break;
		}
	}

	/**
	 * Recruit entry menu: confirming copies the lord's troops into the working list, preselects
	 * the leader and rolls this visit's rates.
	 */
	private void handleScreen24(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				playSound(1, -1);
				GameCanvas.setScreen((short) 29);
				break;
			case -6:
			case -5: {
				cursorIndex = 0;
				if (selectedUnits == null) {
					selectedUnits = new Vector<>();
				} else {
					selectedUnits.removeAllElements();
				}
				for (int i = 0; i < currentLord.troopSlots.size(); i++) {
					Unit unit = (Unit) currentLord.troopSlots.elementAt(i);
					selectedUnits.addElement(unit);
				}
				if (menuList != null) {
					menuList.removeAllElements();
				} else {
					menuList = new Vector<>();
				}
				// The leader in slot 0 always starts chosen.
				Unit unit = (Unit) currentLord.troopSlots.elementAt(0);
				unit.selected = true;
				menuList.addElement(unit);
				cursorIndex = 0;
				confirmIndex = 0;
				troopsPerGold = (byte) Drawer.randomRange(1, 4);
				recruitRate = (short) Drawer.randomRange(8, 12);
				GameCanvas.setScreen((short) 62);
				break;
			}
			default:
				break;
		}
	}

	private void handleScreen60(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 27);
				break;
			default:
				break;
		}
	}

	/**
	 * Records that a general was hired on this hall visit, so screen 23 refuses a second hire.
	 */
	private void handleScreen61(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				currentLord.hiredThisVisit = true;
				cursorIndex = 0;
				GameCanvas.setScreen((short) 23);
				break;
			default:
				break;
		}
	}

	/**
	 * Roster of non-leader generals, moved between the field army and the waiting list.
	 */
	private void handleScreen58(int action) {
		switch (action) {
			// Leaving rebuilds troopSlots from scratch: the leader generalTypes[kingdomId] first,
			// then every listed unit now at location -1, while those at 99 form the new waiting
			// list.
			case -7:
				cursorIndex = 0;
				currentLord.troopSlots.removeAllElements();
				currentLord.troopSlots.addElement(Drawer.generalTypes[currentLord.kingdomId]);
				if (currentLord.waitingList == null) {
					currentLord.waitingList = new Vector<>();
				} else {
					currentLord.waitingList.removeAllElements();
				}
				for (int i = 0; i < ownGenerals.size(); i++) {
					Unit unit = (Unit) ownGenerals.elementAt(i);
					if (unit.location == -1) {
						currentLord.troopSlots.addElement(unit);
					}
					if (unit.location == 99) {
						currentLord.waitingList.addElement(unit);
					}
				}
				GameCanvas.setScreen((short) 23);
				break;
			case -6:
			case -5: {
				Unit unit = (Unit) ownGenerals.elementAt(cursorIndex);
				// A unit in the army goes back where it was before this visit, or to the waiting
				// list if it had been in the army all along.
				if (unit.location == -1) {
					if (unit.previousLocation == -1) {
						unit.location = 99;
					} else {
						unit.location = unit.previousLocation;
					}
					currentLord.troopSlots.removeElement(unit);
					break;
				}
				// Only waiting (99) or pool (100) units can join, and only while the army holds
				// fewer than nine; guards at cities are left alone.
				if (unit.location != 99 && unit.location != 100) {
					break;
				}
				unit.previousLocation = unit.location;
				if (currentLord.troopSlots.size() < 9) {
					unit.location = -1;
					currentLord.troopSlots.addElement(unit);
					break;
				}
				GameCanvas.setScreen((short) 83);
				break;
			}
			case -4:
			case -2:
				cursorIndex = moveCursor(-2, ownGenerals.size(), Drawer.visibleCount, cursorIndex);
				focusUnit = (Unit) ownGenerals.elementAt(cursorIndex);
				Drawer.releaseHeadImages();
				Drawer.loadHeadImage(focusUnit.headImage);
				break;
			case -3:
			case -1:
				cursorIndex = moveCursor(-1, ownGenerals.size(), Drawer.visibleCount, cursorIndex);
				focusUnit = (Unit) ownGenerals.elementAt(cursorIndex);
				Drawer.releaseHeadImages();
				Drawer.loadHeadImage(focusUnit.headImage);
				break;
			default:
				break;
		}
	}

	/**
	 * Hiring list fed by rollShopUnits; with an empty pool, confirming and moving do nothing.
	 */
	private void handleScreen57(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				GameCanvas.setScreen((short) 23);
				break;
			case -6:
			case -5:
				if (unitPool.size() > 0) {
					currentLord.hireUnit();
				}
				break;
			case -4:
			case -2:
				cursorIndex = moveCursor(-2, unitPool.size(), Drawer.visibleCount, cursorIndex);
				if (unitPool.size() > 0) {
					focusUnit = (Unit) unitPool.elementAt(cursorIndex);
					Drawer.releaseHeadImages();
					Drawer.loadHeadImage(focusUnit.headImage);
				}
				break;
			case -3:
			case -1:
				cursorIndex = moveCursor(-1, unitPool.size(), Drawer.visibleCount, cursorIndex);
				if (unitPool.size() > 0) {
					focusUnit = (Unit) unitPool.elementAt(cursorIndex);
					Drawer.releaseHeadImages();
					Drawer.loadHeadImage(focusUnit.headImage);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Hall menu: 0 opens the roster, 1 opens hiring.
	 */
	private void handleScreen23(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				currentLord.hiredThisVisit = false;
				playSound(1, -1);
				// Leaving clears hired on every unit still in the pool, so the next rollShopUnits
				// can offer them again.
				for (int i = 0; i < unitPool.size(); i++) {
					Unit unit = (Unit) unitPool.elementAt(i);
					unit.hired = false;
					System.out.println(new StringBuffer().append("tempCard._inheroshop__").append(unit.code).toString());
				}
				GameCanvas.setScreen((short) 29);
				break;
			case -6:
			case -5:
				switch (cursorIndex) {
					case 0:
						cursorIndex = 0;
						// The roster needs at least one general, because elementAt(0) is read.
						if (ownGenerals == null) {
							ownGenerals = new Vector<>();
						} else {
							ownGenerals.removeAllElements();
						}
						for (int i = 1; i < currentLord.troopSlots.size(); i++) {
							Unit unit = (Unit) currentLord.troopSlots.elementAt(i);
							unit.previousLocation = unit.location;
							ownGenerals.addElement(unit);
						}
						if (currentLord.waitingList != null) {
							for (int i = 0; i < currentLord.waitingList.size(); i++) {
								Unit unit = (Unit) currentLord.waitingList.elementAt(i);
								ownGenerals.addElement(unit);
							}
						}
						focusUnit = (Unit) ownGenerals.elementAt(0);
						Drawer.scrollOffset = 0;
						GameCanvas.setScreen((short) 58);
						return;
					case 1:
						// Only one hire per visit; a second attempt shows notice 73.
						if (currentLord.hiredThisVisit) {
							GameCanvas.setScreen((short) 73);
							return;
						}
						Drawer.scrollOffset = 0;
						cursorIndex = 0;
						GameCanvas.setScreen((short) 57);
						return;
					default:
						return;
				}
			case -4:
			case -2:
				cursorIndex++;
				cursorIndex %= 2;
				break;
			case -3:
			case -1:
				cursorIndex++;
				cursorIndex %= 2;
				break;
			default:
				break;
		}
	}

	private void handleScreen56(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				Drawer.scrollOffset = 0;
				cursorIndex = 0;
				GameCanvas.setScreen((short) 31);
				break;
			default:
				break;
		}
	}

	/**
	 * Follows a drawn card. An AI lord acts at once: card 0 ends the move, cards 4 and 7 return to
	 * screen 29, and any other card rolls the dice.
	 */
	private void handleScreen54(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				if (!currentLord.isPlayer) {
					if (selectedCard.index != 0) {
						if (selectedCard.index != 7 && selectedCard.index != 4) {
							diceRoll = Drawer.randomRange(1, 7);
							Kingdom.dice.diceFace = diceRoll;
							Kingdom.dice.activate();
							Kingdom.dice.setAnimation((short) 0, (short) 0);
							GameCanvas.setScreen((short) 72);
							break;
						}
						GameCanvas.setScreen((short) 29);
						break;
					}
					currentLord.moveDone = true;
					GameCanvas.setScreen((short) 20);
					break;
				}
				// A human lord is sent to the screen that uses the card; for example, card 2
				// chooses a dice face on screen 79.
				if (selectedCard.index != 4 && selectedCard.index != 7) {
					switch (selectedCard.index) {
						case 0:
							GameCanvas.setScreen((short) 20);
							break;
						case 1:
						case 3:
						case 5:
						case 6:
						case 8:
						case 9:
						case 10:
						case 11:
							GameCanvas.setScreen((short) 31);
							break;
						case 2:
							GameCanvas.setScreen((short) 79);
							break;
						default:
							break;
					}
					Drawer.scrollOffset = 0;
					cursorIndex = 0;
					break;
				}
				GameCanvas.setScreen((short) 29);
				break;
			default:
				break;
		}
	}

	private void handleScreen52(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 50);
				break;
			default:
				break;
		}
	}

	private void handleScreen53(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen(GameCanvas.previousScreenState);
				break;
			default:
				break;
		}
	}

	/**
	 * Sell list: confirming sells the card under the cursor through the lord's sellCard.
	 */
	private void handleScreen51(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				GameCanvas.setScreen((short) 22);
				break;
			case -6:
			case -5:
				currentLord.sellCard();
				break;
			case -4:
			case -2:
				Drawer.scrollPosition = 0;
				cursorIndex = moveCursor(-2, currentLord.cards.size(), Drawer.visibleCount, cursorIndex);
				break;
			case -3:
			case -1:
				Drawer.scrollPosition = 0;
				cursorIndex = moveCursor(-1, currentLord.cards.size(), Drawer.visibleCount, cursorIndex);
				break;
			default:
				break;
		}
	}

	/**
	 * Buy list over cardDeck, filled by rollCardDeck.
	 */
	private void handleScreen50(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				GameCanvas.setScreen((short) 22);
				break;
			case -6:
			case -5:
				currentLord.buyCard();
				break;
			case -4:
			case -2:
				Drawer.scrollPosition = 0;
				cursorIndex = moveCursor(-2, cardDeck.size(), Drawer.visibleCount, cursorIndex);
				break;
			case -3:
			case -1:
				Drawer.scrollPosition = 0;
				cursorIndex = moveCursor(-1, cardDeck.size(), Drawer.visibleCount, cursorIndex);
				break;
			default:
				break;
		}
	}

	/**
	 * Card shop menu: 0 buys, 1 sells.
	 */
	private void handleScreen22(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				playSound(1, -1);
				GameCanvas.setScreen((short) 29);
				break;
			case -6:
			case -5:
				switch (cursorIndex) {
					case 0:
						cursorIndex = 0;
						GameCanvas.setScreen((short) 50);
						Drawer.scrollOffset = 0;
						return;
					case 1:
						cursorIndex = 0;
						GameCanvas.setScreen((short) 51);
						Drawer.scrollOffset = 0;
						return;
					default:
						return;
				}
			case -4:
			case -2:
				cursorIndex++;
				cursorIndex %= 2;
				break;
			case -3:
			case -1:
				cursorIndex++;
				cursorIndex %= 2;
				break;
			default:
				break;
		}
	}

	private void handleScreen47(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 42);
				break;
			default:
				break;
		}
	}

	/**
	 * Load list. Only slots whose slotLords entry is not -1 hold a save.
	 */
	private void handleScreen43(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				GameCanvas.setScreen((short) 33);
				break;
			case -6:
			case -5:
				if (Drawer.slotLords[cursorIndex] != -1) {
					MenuController.chosenSlot = (byte) cursorIndex;
					gameMode = Drawer.slotModes[cursorIndex];
					if (gameMode == 1) {
						storyLordIndex = Drawer.slotLords[cursorIndex];
					}
					// The date, mode and map are taken from the slot now, and loadingSave makes
					// loadStep take its save branch.
					year = Drawer.slotDates[MenuController.chosenSlot][0];
					month = Drawer.slotDates[MenuController.chosenSlot][1];
					GameCanvas.mapId = Drawer.slotMapIds[MenuController.chosenSlot];
					MenuController.loadingSave = true;
					GameCanvas.setScreen((short) 28);
				}
				break;
			case -4:
			case -2:
				cursorIndex = moveCursor(-2, Drawer.recordCount, Drawer.visibleCount, cursorIndex);
				break;
			case -3:
			case -1:
				cursorIndex = moveCursor(-1, Drawer.recordCount, Drawer.visibleCount, cursorIndex);
				break;
			default:
				break;
		}
	}

	/**
	 * Save list: it records the slot and resets the frame counter before screen 45.
	 */
	private void handleScreen42(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				GameCanvas.setScreen((short) 33);
				break;
			case -6:
			case -5:
				MenuController.chosenSlot = (byte) cursorIndex;
				GameCanvas.frameCounter = 0;
				GameCanvas.setScreen((short) 45);
				break;
			case -4:
			case -2:
				cursorIndex = moveCursor(-2, Drawer.recordCount, Drawer.visibleCount, cursorIndex);
				break;
			case -3:
			case -1:
				cursorIndex = moveCursor(-1, Drawer.recordCount, Drawer.visibleCount, cursorIndex);
				break;
			default:
				break;
		}
	}

	/**
	 * City info list. Leaving drops the list and selection.
	 */
	private void handleScreen41(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				selectedCity = null;
				cityList.removeAllElements();
				cityList = null;
				cursorIndex = 0;
				GameCanvas.setScreen((short) 32);
				break;
			case -4:
			case -2:
				cursorIndex = moveCursor(-2, cityList.size(), Drawer.visibleCount, cursorIndex);
				selectedCity = (CityMap) cityList.elementAt(cursorIndex);
				// Only cities with a first guard show a trade price; the others show 0.
				if (selectedCity.cityIndex != -1 && selectedCity.profile.guard1 != -1) {
					selectedCity.tradePrice = Drawer.calcTradePrice(selectedCity);
					break;
				}
				selectedCity.tradePrice = 0;
				break;
			case -3:
			case -1:
				cursorIndex = moveCursor(-1, cityList.size(), Drawer.visibleCount, cursorIndex);
				selectedCity = (CityMap) cityList.elementAt(cursorIndex);
				if (selectedCity.cityIndex != -1 && selectedCity.profile.guard1 != -1) {
					selectedCity.tradePrice = Drawer.calcTradePrice(selectedCity);
					break;
				}
				selectedCity.tradePrice = 0;
				break;
			default:
				break;
		}
	}

	/**
	 * General info list, built by screen 32; leaving releases it.
	 */
	private void handleScreen40(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				cursorIndex = 0;
				focusUnit = null;
				partyGenerals.removeAllElements();
				partyGenerals = null;
				GameCanvas.setScreen((short) 32);
				break;
			case -4:
			case -2:
				cursorIndex = moveCursor(-2, partyGenerals.size(), Drawer.visibleCount, cursorIndex);
				focusUnit = (Unit) partyGenerals.elementAt(cursorIndex);
				Drawer.releaseHeadImages();
				Drawer.loadHeadImage(focusUnit.headImage);
				break;
			case -3:
			case -1:
				cursorIndex = moveCursor(-1, partyGenerals.size(), Drawer.visibleCount, cursorIndex);
				focusUnit = (Unit) partyGenerals.elementAt(cursorIndex);
				Drawer.releaseHeadImages();
				Drawer.loadHeadImage(focusUnit.headImage);
				break;
			default:
				break;
		}
	}

	/**
	 * Lord info: it steps through the party and reloads the leader portrait.
	 */
	private void handleScreen39(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				cursorIndex = 0;
				GameCanvas.setScreen((short) 32);
				break;
			case -4:
			case -2:
				cursorIndex++;
				cursorIndex %= party.size();
				focusKingdom = (Kingdom) party.elementAt(cursorIndex);
				Drawer.releaseHeadImages();
				Drawer.headImages = null;
				Drawer.loadHeadImage(Drawer.generalTypes[focusKingdom.kingdomId].headImage);
				break;
			case -3:
			case -1:
				cursorIndex += party.size() - 1;
				cursorIndex %= party.size();
				focusKingdom = (Kingdom) party.elementAt(cursorIndex);
				Drawer.releaseHeadImages();
				Drawer.headImages = null;
				Drawer.loadHeadImage(Drawer.generalTypes[focusKingdom.kingdomId].headImage);
				break;
			default:
				break;
		}
	}

	private void handleScreen38(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 32);
				break;
			default:
				break;
		}
	}

	/**
	 * Enemy city target for a card. focusKingdom becomes the party member that owns the chosen
	 * city.
	 */
	private void handleScreen37(int action) {
		switch (action) {
			case -7:
				subIndex = 0;
				enemyCities.removeAllElements();
				enemyCities = null;
				GameCanvas.setScreen((short) 31);
				break;
			case -6:
			case -5:
				for (int i = 0; i < party.size(); i++) {
					Kingdom kingdom = (Kingdom) party.elementAt(i);
					if (kingdom.kingdomId == selectedCity.profile.ownerId) {
						focusKingdom = kingdom;
					}
				}
				currentLord.applyCard(selectedCard, selectedCity, null);
				break;
			case -4:
			case -2:
				cursorIndex = moveCursor(-2, enemyCities.size(), Drawer.visibleCount, cursorIndex);
				selectedCity = (CityMap) enemyCities.elementAt(cursorIndex);
				break;
			case -3:
			case -1:
				cursorIndex = moveCursor(-1, enemyCities.size(), Drawer.visibleCount, cursorIndex);
				selectedCity = (CityMap) enemyCities.elementAt(cursorIndex);
				break;
			default:
				break;
		}
	}

	/**
	 * Own city target for a card.
	 */
	private void handleScreen34(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				Drawer.scrollOffset = 0;
				GameCanvas.setScreen((short) 31);
				break;
			case -6:
			case -5:
				currentLord.applyCard(selectedCard, selectedCity, null);
				break;
			case -4:
			case -2:
				cursorIndex = moveCursor(-2, currentLord.ownedCities.size(), Drawer.visibleCount, cursorIndex);
				selectedCity = (CityMap) currentLord.ownedCities.elementAt(cursorIndex);
				break;
			case -3:
			case -1:
				cursorIndex = moveCursor(-1, currentLord.ownedCities.size(), Drawer.visibleCount, cursorIndex);
				selectedCity = (CityMap) currentLord.ownedCities.elementAt(cursorIndex);
				break;
			default:
				break;
		}
	}

	/**
	 * AI kingdom target for a card, from the menuList built on screen 31.
	 */
	private void handleScreen35(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				Drawer.scrollOffset = 0;
				GameCanvas.setScreen((short) 31);
				break;
			case -6:
			case -5:
				currentLord.applyCard(selectedCard, null, focusKingdom);
				break;
			case -4:
			case -2:
				cursorIndex++;
				cursorIndex %= menuList.size();
				focusKingdom = (Kingdom) menuList.elementAt(cursorIndex);
				break;
			case -3:
			case -1:
				cursorIndex += menuList.size() - 1;
				cursorIndex %= menuList.size();
				focusKingdom = (Kingdom) menuList.elementAt(cursorIndex);
				break;
			default:
				break;
		}
	}

	/**
	 * System menu: 0 save, 1 load, 2 sound, 3 quit to screen 14, which takes every kingdom out of
	 * the party.
	 */
	private void handleScreen33(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				GameCanvas.setScreen((short) 27);
				break;
			case -6:
			case -5:
				switch (cursorIndex) {
					case 0:
						cursorIndex = 0;
						Drawer.scrollOffset = 0;
						GameCanvas.setScreen((short) 42);
						break;
					case 1:
						cursorIndex = 0;
						Drawer.scrollOffset = 0;
						GameCanvas.setScreen((short) 43);
						break;
					case 2:
						cursorIndex = 0;
						GameCanvas.setScreen((short) 89);
						break;
					case 3:
						for (int i = 0; i < party.size(); i++) {
							((Kingdom) party.elementAt(i)).inParty = false;
						}
						tabIndex = 0;
						GameCanvas.setScreen((short) 14);
						break;
					default:
						break;
				}
				break;
			case -4:
			case -2:
				cursorIndex++;
				cursorIndex %= 4;
				break;
			case -3:
			case -1:
				cursorIndex += 3;
				cursorIndex %= 4;
				break;
			default:
				break;
		}
	}

	/**
	 * Info menu: 0 scenario, 1 lords, 2 generals, 3 cities, 4 free map view.
	 */
	private void handleScreen32(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				GameCanvas.setScreen((short) 27);
				break;
			case -6:
			case -5:
				switch (cursorIndex) {
					case 0:
						cursorIndex = 0;
						GameCanvas.setScreen((short) 38);
						break;
					case 1:
						cursorIndex = 0;
						focusKingdom = (Kingdom) party.elementAt(cursorIndex);
						GameCanvas.setScreen((short) 39);
						break;
					case 2:
						cursorIndex = 0;
						if (partyGenerals == null) {
							partyGenerals = new Vector<>();
						} else {
							partyGenerals.removeAllElements();
						}
						// Gathers each kingdom's troops, waiting list and city guards, following
						// each city's guard chain only while its slots are filled.
						for (int i = 0; i < party.size(); i++) {
							Kingdom kingdom = (Kingdom) party.elementAt(i);
							for (int j = 0; j < kingdom.troopSlots.size(); j++) {
								Unit unit = (Unit) kingdom.troopSlots.elementAt(j);
								partyGenerals.addElement(unit);
							}
							if (kingdom.waitingList != null && kingdom.waitingList.size() > 0) {
								for (int j = 0; j < kingdom.waitingList.size(); j++) {
									Unit unit = (Unit) kingdom.waitingList.elementAt(j);
									partyGenerals.addElement(unit);
								}
							}
							if (kingdom.ownedCities != null && kingdom.ownedCities.size() > 0) {
								for (int j = 0; j < kingdom.ownedCities.size(); j++) {
									CityMap city = (CityMap) kingdom.ownedCities.elementAt(j);
									if (city.profile.guard1 != -1) {
										partyGenerals.addElement(Drawer.generalTypes[city.profile.guard1]);
										if (city.profile.guard2 != -1) {
											partyGenerals.addElement(Drawer.generalTypes[city.profile.guard2]);
											if (city.profile.guard3 != -1) {
												partyGenerals.addElement(Drawer.generalTypes[city.profile.guard3]);
											}
										}
									}
								}
							}
						}
						if (focusUnit == null) {
							focusUnit = new Unit();
						}
						focusUnit = (Unit) partyGenerals.elementAt(0);
						Drawer.scrollOffset = 0;
						GameCanvas.setScreen((short) 40);
						break;
					case 3:
						cursorIndex = 0;
						if (cityList == null) {
							cityList = new Vector<>();
						} else {
							cityList.removeAllElements();
						}
						if (selectedCity == null) {
							selectedCity = new CityMap();
						}
						// Lists only map points that are cities; the map must have at least one.
						for (int i = 0; i < renderer.map.points.length; i++) {
							if (renderer.map.points[i].cityIndex != -1) {
								cityList.addElement(renderer.map.points[i]);
							}
						}
						selectedCity = (CityMap) cityList.elementAt(0);
						Drawer.scrollOffset = 0;
						GameCanvas.setScreen((short) 41);
						break;
					case 4:
						cursorIndex = 0;
						// Saves the camera so screen 98 can restore it on exit.
						savedMapX = Kingdom.mapOffsetX;
						savedMapY = Kingdom.mapOffsetY;
						GameCanvas.setScreen((short) 98);
						break;
					default:
						break;
				}
				break;
			case -4:
			case -2:
				cursorIndex++;
				cursorIndex %= 5;
				break;
			case -3:
			case -1:
				cursorIndex += 4;
				cursorIndex %= 5;
				break;
			default:
				break;
		}
	}

	/**
	 * Card use list. Cards 4 and 7 cannot be played here (screen 92); the others are routed by
	 * targetType.
	 */
	private void handleScreen31(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				GameCanvas.setScreen((short) 27);
				break;
			case -6:
			case -5:
				if (currentLord.cards.size() > 0) {
					selectedCard = (UnitInfo) currentLord.cards.elementAt(cursorIndex);
					if (selectedCard.index != 4 && selectedCard.index != 7) {
						switch (selectedCard.targetType) {
							// Type 0 needs no target, type 1 one of the lord's cities, type 2 an
							// AI kingdom, and type 3 an AI-owned city. Types 1 and 3 show notice
							// 56 when nothing qualifies.
							case 0:
								currentLord.applyCard(selectedCard, null, null);
								break;
							case 1:
								if (currentLord.ownedCities != null && currentLord.ownedCities.size() != 0) {
									cursorIndex = 0;
									selectedCity = (CityMap) currentLord.ownedCities.elementAt(0);
									Drawer.scrollOffset = 0;
									GameCanvas.setScreen((short) 34);
									break;
								}
								GameCanvas.setScreen((short) 56);
								break;
							case 2:
								cursorIndex = 0;
								menuList = null;
								menuList = new Vector<>();
								for (int i = 0; i < party.size(); i++) {
									Kingdom kingdom = (Kingdom) party.elementAt(i);
									if (!kingdom.isPlayer) {
										menuList.addElement(kingdom);
									}
								}
								focusKingdom = (Kingdom) menuList.elementAt(0);
								Drawer.scrollOffset = 0;
								GameCanvas.setScreen((short) 35);
								break;
							case 3:
								cursorIndex = 0;
								if (enemyCities == null) {
									enemyCities = new Vector<>();
								} else {
									enemyCities.removeAllElements();
								}
								for (int i = 0; i < party.size(); i++) {
									Kingdom kingdom = (Kingdom) party.elementAt(i);
									if (kingdom.ownedCities != null && !kingdom.isPlayer) {
										for (int j = 0; j < kingdom.ownedCities.size(); j++) {
											CityMap city = (CityMap) kingdom.ownedCities.elementAt(j);
											enemyCities.addElement(city);
										}
									}
								}
								if (enemyCities.size() == 0) {
									GameCanvas.setScreen((short) 56);
									break;
								}
								selectedCity = (CityMap) enemyCities.elementAt(0);
								Drawer.scrollOffset = 0;
								GameCanvas.setScreen((short) 37);
								break;
							default:
								break;
						}
						break;
					}
					GameCanvas.setScreen((short) 92);
				}
				break;
			case -4:
			case -2:
				cursorIndex = moveCursor(-2, currentLord.cards.size(), Drawer.visibleCount, cursorIndex);
				Drawer.scrollPosition = 0;
				break;
			case -3:
			case -1:
				cursorIndex = moveCursor(-1, currentLord.cards.size(), Drawer.visibleCount, cursorIndex);
				Drawer.scrollPosition = 0;
				break;
			default:
				break;
		}
	}

	/**
	 * Main HUD: tab 0 rolls the dice, 1 opens cards, 2 info, 3 system.
	 */
	private void handleScreen27(int action) {
		switch (action) {
			case -6:
			case -5:
				switch (tabIndex) {
					case 0:
						diceRoll = Drawer.randomRange(1, 7);
						moveRequested = true;
						Kingdom.dice.diceFace = diceRoll;
						Kingdom.dice.activate();
						Kingdom.dice.setAnimation((short) 0, (short) 0);
						GameCanvas.setScreen((short) 72);
						break;
					case 1:
						cursorIndex = 0;
						Drawer.scrollOffset = 0;
						GameCanvas.setScreen((short) 31);
						break;
					case 2:
						cursorIndex = 0;
						GameCanvas.setScreen((short) 32);
						break;
					case 3:
						cursorIndex = 0;
						GameCanvas.setScreen((short) 33);
						break;
					default:
						break;
				}
				break;
			case -4:
			case -2:
				// Adding 3 modulo 4 steps back a tab. The highlighted tab shows frame 2i + 1 and
				// the others 2i, so with tab 2 the frames are 0, 2, 5 and 6.
				tabIndex += 3;
				tabIndex %= 4;
				for (int i = 0; i < 4; i++) {
					if (tabIndex == i) {
						Kingdom.menuGraphics[i].setFrame(2 * i + 1);
					} else {
						Kingdom.menuGraphics[i].setFrame(2 * i);
					}
				}
				break;
			case -3:
			case -1:
				tabIndex++;
				tabIndex %= 4;
				for (int i = 0; i < 4; i++) {
					if (tabIndex == i) {
						Kingdom.menuGraphics[i].setFrame(2 * i + 1);
					} else {
						Kingdom.menuGraphics[i].setFrame(2 * i);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Only screens 98 and 106 react to key release.
	 */
	public void dispatchRelease(int action, short screen) {
		switch (screen) {
			case 98:
				handleRelease98(action);
				break;
			case 106:
				handleRelease106(action);
				break;
			default:
				break;
		}
	}

	private void handleRelease98(int action) {
		scrollKeyHeld = false;
	}

	private void handleRelease106(int action) {
		switch (action) {
			case -4:
			case -3:
			case -2:
			case -1:
				pendingCount = 0;
				break;
			default:
				break;
		}
	}

	/**
	 * Drops every cached figure sprite; loadStep reloads the party's sprites when a game is built.
	 */
	public void releaseSprites() {
		for (int i = 0; i < Kingdom.figureSprites.length; i++) {
			if (Kingdom.figureSprites[i] != null) {
				Kingdom.figureSprites[i] = null;
			}
		}
	}

	/**
	 * Per-frame update. Any pending map redraw happens first; the flag is then cleared, and screen
	 * 20 sets it again while the lord is moving.
	 */
	public void updateScreen(short screen) {
		if (needsRedraw) {
			drawScene();
		}
		needsRedraw = false;
		switch (screen) {
			case 20:
				// While moving, the lord takes a new leg each time it reaches its current node:
				// the next target is picked, it turns to face the leg, and the waypoints are
				// rebuilt.
				if (!currentLord.moveDone) {
					needsRedraw = true;
					if (currentLord.screenX == currentLord.currentNode.x && currentLord.screenY == currentLord.currentNode.y) {
						currentLord.assignTarget(currentLord.currentNode);
						updateFacing(currentLord.previousNode, currentLord.currentNode);
						buildPath(currentLord.previousNode, currentLord.currentNode);
						currentLord.setMode(currentLord.mode);
						currentLord.setAnimation((short) -1, (short) -1);
					}
					currentLord.updateMovement();
					break;
				}
				// When the move is done the lord stops, and once the frame counter passes 5 it
				// performs its node action, unless checkEncounter reports that an encounter takes
				// over.
				currentLord.deactivate();
				needsRedraw = false;
				Kingdom.lastDrawX = currentLord.screenX;
				Kingdom.lastDrawY = currentLord.screenY;
				if (GameCanvas.frameCounter > 5 && !currentLord.checkEncounter(currentLord.currentNode, currentLord.target)) {
					currentLord.performAction(currentLord.currentNode, currentLord.target);
				}
				break;
			case 22:
				Drawer.drawCardShop();
				break;
			case 23:
				Drawer.drawHallPanel();
				break;
			case 24:
				Drawer.drawRecruitPanel();
				break;
			case 27:
				Drawer.drawMainHud();
				break;
			case 30:
				Drawer.drawMessagePanel(new StringBuffer().append(currentLord.title).append(Drawer.templates[4].labels[1]).toString());
				break;
			case 31:
				Drawer.drawCardUsePanel();
				break;
			case 32:
				Drawer.drawInfoPanel();
				break;
			case 33:
				Drawer.drawSystemPanel();
				break;
			case 34:
				Drawer.drawCityPick();
				break;
			case 35:
				Drawer.drawTargetPick();
				break;
			case 37:
				Drawer.drawEnemyPoolPick();
				break;
			case 38:
				Drawer.drawScenarioInfo();
				break;
			case 39:
				Drawer.drawLordInfo();
				break;
			case 40:
				Drawer.drawGeneralInfo();
				break;
			case 41:
				Drawer.drawCityInfo();
				break;
			case 42:
				Drawer.drawSaveSlots();
				break;
			case 43:
				Drawer.drawSaveSlots();
				break;
			case 45:
				Drawer.drawSaveSlots();
				Drawer.drawSubtitlePanel(messages[1]);
				break;
			case 47:
				Drawer.drawSaveSlots();
				Drawer.drawSubtitlePanel(messages[2]);
				break;
			case 48:
				Drawer.drawDetailPanel();
				break;
			case 49:
				Drawer.drawDetailPanel();
				break;
			case 50:
				Drawer.drawCardList();
				break;
			case 51:
				Drawer.drawCardList();
				break;
			case 52:
				Drawer.drawNoSpaceNotice();
				break;
			case 53:
				Drawer.drawNoMoneyNotice();
				break;
			case 54:
				Drawer.drawSelectedCard();
				break;
			case 56:
				Drawer.drawSubtitlePanel(messages[42]);
				break;
			case 57:
				Drawer.drawListPanel();
				break;
			case 58:
				Drawer.drawListPanel();
				break;
			case 59:
				Drawer.drawSubtitlePanel(messages[7]);
				break;
			case 61:
				Drawer.drawSubtitlePanel(messages[40]);
				break;
			case 62:
				Drawer.drawRecruitListPanel();
				break;
			case 64:
				Drawer.drawSubtitlePanel(messages[7]);
				break;
			case 65:
				Drawer.drawSubtitlePanel("\u62db\u52df\u5931\u6557");
				break;
			case 66:
				Drawer.drawSubtitlePanel(messages[40]);
				break;
			case 67:
				// Template labels are pieces split out by loadTemplateTexts, and values are
				// spliced between them.
				Drawer.drawMessagePanel(new StringBuffer().append(Drawer.templates[12].labels[0]).append(currentLord.recruitTroops)
						.append(Drawer.templates[12].labels[1]).append(currentLord.recruitGold)
						.append(Drawer.templates[12].labels[2]).toString());
				break;
			case 72:
				// Dice animation: after more than 20 leader turns, on a frame where the counter is
				// 0, control passes to the moving lord on screen 20.
				Kingdom.dice.drawDice();
				Kingdom.dice.advanceFrame();
				if (Kingdom.dice.leaderTurns > 20 && GameCanvas.frameCounter == 0) {
					Kingdom.dice.deactivate();
					currentLord.activate();
					Kingdom.dice.leaderTurns = 0;
					currentLord.moveDone = false;
					GameCanvas.setScreen((short) 20);
				}
				break;
			case 73:
				Drawer.drawSubtitlePanel("\u5df2\u62db\u52df\u6b66\u5c07");
				break;
			case 74:
				Drawer.drawSubtitlePanel(messages[44]);
				break;
			case 75:
				Drawer.drawMessagePanel(new StringBuffer().append(Drawer.templates[21].labels[0]).append(currentLord.title)
						.append(Drawer.templates[21].labels[1]).toString());
				break;
			case 76:
				Drawer.drawMessagePanel(new StringBuffer().append(currentLord.title).append(Drawer.templates[22].labels[1])
						.append(hiredGeneral.title).append(Drawer.templates[22].labels[2]).toString());
				break;
			case 77:
				Drawer.drawMessagePanel(new StringBuffer().append(currentLord.title).append(Drawer.templates[23].labels[1]).toString());
				break;
			case 78:
				Drawer.drawSubtitlePanel(messages[42]);
				break;
			case 79:
				Drawer.drawPointSelect();
				break;
			case 80:
				Drawer.drawSubtitlePanel(messages[45]);
				break;
			case 82:
				Drawer.drawCampPanel();
				break;
			case 83:
				Drawer.drawSubtitlePanel(messages[7]);
				break;
			case 86:
				Drawer.drawLevelBanner();
				break;
			case 87:
				Drawer.drawWinConditionPanel();
				break;
			case 89:
				Drawer.drawSettings();
				break;
			case 92:
				Drawer.drawSubtitlePanel(messages[45]);
				break;
			case 93:
				if (currentLord.stationed) {
					Drawer.drawSubtitlePanel(messages[49]);
				}
				break;
			case 94:
				Drawer.drawMessagePanel(new StringBuffer().append(Drawer.templates[15].labels[0]).append(currentLord.tollPrice)
						.append(Drawer.templates[15].labels[1]).toString());
				break;
			case 95:
				Drawer.drawMessagePanel("\u662f\u5426\u4f7f\u7528\u6514\u8def\u864e\u5361?");
				break;
			case 96:
				Drawer.drawSubtitlePanel(messages[49]);
				break;
			case 97:
				Drawer.drawScene();
				break;
			case 98:
				Drawer.drawFrameBorders();
				break;
			case 99:
			case 144:
				Drawer.drawCenteredBanner();
				// The banner is centred horizontally and starts just above the top edge, its own
				// height off screen.
				Drawer.dropBanner((240 - Drawer.images[56].getWidth()) / 2, -Drawer.images[56].getHeight(), 5, 60, 4, 2);
				break;
			case 101:
				Drawer.drawMessagePanel(new StringBuffer().append(Drawer.templates[13].labels[0]).append(currentLord.captureTroops)
						.append(Drawer.templates[13].labels[1]).append(currentLord.captureGold)
						.append(Drawer.templates[13].labels[2]).toString());
				break;
			case 102:
				Drawer.drawMessagePanel(new StringBuffer().append(Drawer.templates[27].labels[0]).append(currentLord.tollPrice)
						.append(Drawer.templates[27].labels[1]).toString());
				break;
			case 103:
				Drawer.drawPickList();
				break;
			case 105:
				// Draws a blank frame and moves straight on to city management.
				Drawer.drawBlankScreen();
				GameCanvas.setScreen((short) 48);
				break;
			case 106:
				Drawer.drawStatusPanel();
				break;
			case 107:
				Drawer.drawListPanel();
				break;
			case 110:
				Drawer.drawSubtitlePanel(messages[9]);
				break;
			case 115:
				Drawer.drawSubtitlePanel(messages[43]);
				break;
			case 116:
				Drawer.drawBattlePanel();
				break;
			case 117:
				Drawer.drawSubtitlePanel("\u6c92\u6709\u6d3e\u51fa\u6b66\u5c07");
				break;
			case 118:
				Drawer.drawBattlePanel();
				break;
			case 120:
				Drawer.refreshStatus();
				break;
			case 121:
				Drawer.drawEncounterPanel();
				break;
			case 122:
				Drawer.drawMessagePanel(messages[8]);
				break;
			case 123:
				Drawer.drawMessagePanel(new StringBuffer().append(currentLord.title).append(Drawer.templates[14].labels[1])
						.append(currentLord.target.profile.name).toString());
				break;
			case 124:
				Drawer.drawMessagePanel(new StringBuffer().append(currentLord.title).append(Drawer.templates[14].labels[1])
						.append(currentLord.target.profile.name).toString());
				break;
			case 125:
				// Kingdom 3's loss gets its own message; payRetreatCost also treats kingdom 3
				// separately.
				if (currentLord.kingdomId == 3 && !currentLord.victory || Kingdom.rival.kingdomId == 3 && !Kingdom.rival.victory) {
					Drawer.drawMessagePanel(messages[48]);
					break;
				}
				Drawer.drawMessagePanel(new StringBuffer().append(!currentLord.victory ? currentLord.title : Kingdom.rival.title)
						.append(Drawer.templates[28].labels[1]).toString());
				break;
			case 126:
				if (currentLord.kingdomId == 3 && !currentLord.victory || Kingdom.rival.kingdomId == 3 && !Kingdom.rival.victory) {
					Drawer.drawMessagePanel(messages[48]);
					break;
				}
				Drawer.drawMessagePanel(new StringBuffer().append(currentLord.title).append(Drawer.templates[18].labels[1])
						.append(Kingdom.rival.title).append(Drawer.templates[18].labels[2])
						.append(currentLord.victory ? currentLord.title : Kingdom.rival.title)
						.append(Drawer.templates[18].labels[3]).toString());
				break;
			case 127:
				if (currentLord.isPlayer) {
					Drawer.drawMessagePanel(new StringBuffer().append(Drawer.templates[27].labels[0]).append(currentLord.tollPrice)
							.append(Drawer.templates[27].labels[1]).toString());
					break;
				}
				Drawer.drawMessagePanel(new StringBuffer().append(currentLord.title).append(Drawer.templates[20].labels[1])
						.append(currentLord.target.profile.name).append(Drawer.templates[20].labels[2]).toString());
				break;
			case 128:
				Drawer.drawGeneralUpgrade();
				break;
			case 129:
				Drawer.drawMessageDialog(new StringBuffer().append(Drawer.templates[24].labels[0]).append(focusKingdom.totalCityDefense)
						.append(Drawer.templates[24].labels[1]).append(focusKingdom.ranking).toString());
				break;
			case 130:
				Drawer.drawMessageDialog(Drawer.getClassLabel());
				break;
			case 131:
				Drawer.drawLordInfo();
				break;
			case 132:
				Drawer.drawMessagePanel(new StringBuffer().append(currentLord.title).append(Drawer.templates[19].labels[1])
						.append(currentLord.target.label).append(Drawer.templates[19].labels[2]).toString());
				break;
			case 133:
				Drawer.drawEventCard();
				break;
			case 134:
				Drawer.drawSubtitlePanel(new StringBuffer().append(!currentLord.victory ? currentLord.title : Kingdom.rival.title)
						.append(Drawer.templates[17].labels[1]).toString());
				break;
			case 135:
				Drawer.drawMessagePanel(new StringBuffer().append(!currentLord.victory ? currentLord.title : Kingdom.rival.title)
						.append(Drawer.templates[25].labels[1]).append(lostGeneral.title)
						.append(Drawer.templates[25].labels[2]).toString());
				break;
			case 136:
				Drawer.drawMessagePanel("\u96fb\u8166\u8abf\u6574\u4e86\u5b88\u5c07");
				break;
			case 137:
				Drawer.refreshStatus();
				break;
			case 139:
				Drawer.drawBlankScreen();
				break;
			case 142:
				Drawer.drawScenarioInfo();
				break;
			case 143:
				Drawer.drawStartScreen();
				break;
			case 145:
				Drawer.drawMessagePanel(messages[50]);
				break;
			case 146:
				Drawer.drawFramedPanel(0, Drawer.panelY + 50, 240, 29, false);
				// The text is centred in the panel; with charWidth 12 and 10 characters, x = 32 +
				// (176 - 120) / 2 = 60.
				Drawer.drawText(Drawer.pressAnyKeyText,
						Drawer.panelX + (Drawer.panelWidth - Drawer.charWidth * Drawer.pressAnyKeyText.length()) / 2,
						Drawer.panelY + Drawer.pad + (23 - Drawer.fontHeight) / 2 + 50, 0);
				break;
			default:
				break;
		}
	}

	// loading runs in steps selected by GameCanvas.frameCounter
	public void loadStep(short mapId) {
		// Frame 1 loads every table. Each text loader fills objects made by its binary loader, so
		// the order matters, and map points need pointNames and cityNames before they are labelled
		// below. loadBossTexts always runs, so MenuController.lords must already exist when
		// boss.bin is not read.
		if (GameCanvas.frameCounter == 1) {
			loadCards();
			loadCardTexts();
			if (gameMode == 1) {
				loadBosses();
			}
			// Owner id 7 is the empty lord; abandoned cities are given this owner.
			MenuController.emptyLord = new Kingdom(7);
			MenuController.emptyLord.kingdomId = 7;
			loadBossTexts();
			loadGenerals();
			loadGeneralTexts();
			loadPointTexts();
			loadCityTexts();
			if (party == null) {
				party = new Vector<>();
			} else {
				party.removeAllElements();
			}
			if (!MenuController.loadingSave) {
				// Outside story mode, only the first lord that is both in the party and
				// player-controlled is taken, followed by every AI lord in the party in lords
				// order.
				if (gameMode != 1) {
					party.removeAllElements();
					for (int i = 0; i < 7; i++) {
						if (MenuController.lords[i].inParty && MenuController.lords[i].isPlayer) {
							party.addElement(MenuController.lords[i]);
							break;
						}
					}
					for (int i = 0; i < 7; i++) {
						if (MenuController.lords[i].inParty && !MenuController.lords[i].isPlayer) {
							party.addElement(MenuController.lords[i]);
						}
					}
					loadMap(mapId);
					renderer.prepare();
					loadMapData(mapId);
					initMap();
				} else {
					// Story mode takes the story lord plus each lord its stage scenario lists.
					// Stages 10 and above load no map, because they end on screen 143.
					party.addElement(MenuController.lords[storyLordIndex]);
					MenuController.lords[storyLordIndex].loadDialogue(MenuController.lords[storyLordIndex], GameCanvas.stageIndex);
					cursorIndex = 0;
					if (GameCanvas.stageIndex < 10) {
						MenuController.lords[storyLordIndex].loadScenario(MenuController.lords[storyLordIndex], GameCanvas.stageIndex);
						for (int i = 0; i < MenuController.lords[storyLordIndex].scenarioData.length; i++) {
							if (MenuController.lords[storyLordIndex].scenarioData[i] != -1) {
								party.addElement(MenuController.lords[MenuController.lords[storyLordIndex].scenarioData[i]]);
							}
						}
						loadMap(MenuController.lords[storyLordIndex].stageMapId);
						renderer.prepare();
						loadMapData(MenuController.lords[storyLordIndex].stageMapId);
						initMap();
					}
				}
				if (startingLords == null) {
					startingLords = new Vector<>();
				} else {
					startingLords.removeAllElements();
				}
				for (int i = 0; i < party.size(); i++) {
					Kingdom kingdom = (Kingdom) party.elementAt(i);
					startingLords.addElement(kingdom);
					// Slot 0 aims at its first target and becomes the player whatever its earlier
					// flag; the others take an edge target.
					if (i == 0) {
						kingdom.selectFirstTarget();
					} else {
						kingdom.selectEdgeTarget();
					}
					kingdom.addStartingCards(kingdom.kingdomId);
					kingdom.addStartingGenerals(kingdom.kingdomId);
					kingdom.active = false;
					if (i == 0) {
						kingdom.isPlayer = true;
					}
				}
				for (int i = 0; i < renderer.map.points.length; i++) {
					renderer.map.points[i].loadPointRecord(renderer.map.points[i].nodeId);
					renderer.map.points[i].label = pointNames[renderer.map.points[i].nodeId];
					renderer.map.points[i].description = pointDescs[renderer.map.points[i].nodeId];
					// Nodes 15 to 71 are cities, read at record nodeId - 15; for example, node 20
					// reads city record 5.
					if (renderer.map.points[i].nodeId > 14 && renderer.map.points[i].nodeId < 72) {
						renderer.map.points[i].loadCityRecord(renderer.map.points[i].nodeId - 15);
						renderer.map.points[i].profile.name = cityNames[renderer.map.points[i].cityIndex];
						renderer.map.points[i].profile.label = cityDescs[renderer.map.points[i].cityIndex];
					}
				}
			} else {
				// The save branch reads the map and default records first, and Drawer.loadSlot
				// then overrides them with the saved state.
				loadMap(mapId);
				renderer.prepare();
				loadMapData(mapId);
				initMap();
				for (int i = 0; i < renderer.map.points.length; i++) {
					renderer.map.points[i].loadPointRecord(renderer.map.points[i].nodeId);
					renderer.map.points[i].label = pointNames[renderer.map.points[i].nodeId];
					renderer.map.points[i].description = pointDescs[renderer.map.points[i].nodeId];
					if (renderer.map.points[i].nodeId > 14 && renderer.map.points[i].nodeId < 72) {
						renderer.map.points[i].loadCityRecord(renderer.map.points[i].nodeId - 15);
						renderer.map.points[i].profile.name = cityNames[renderer.map.points[i].cityIndex];
						renderer.map.points[i].profile.label = cityDescs[renderer.map.points[i].cityIndex];
					}
				}
				Drawer.loadSlot(MenuController.chosenSlot);
				if (gameMode == 1) {
					MenuController.lords[storyLordIndex].loadDialogue(MenuController.lords[storyLordIndex], GameCanvas.stageIndex);
				}
			}
			// Generals 0 to 6 are the lords' own leaders (see screen 58); marking them hired keeps
			// rollShopUnits from offering them.
			for (int i = 0; i < 7; i++) {
				Drawer.generalTypes[i].hired = true;
			}
			Kingdom.dice = new Kingdom(7);
		} else if (GameCanvas.frameCounter == 2) {
			// Frames 2 to 5 each load one figure sprite, for party slots 0 to 3. Sprites are
			// cached by spriteId, so kingdoms sharing an id load it once.
			if (party.size() > 0) {
				Kingdom kingdom = (Kingdom) party.elementAt(0);
				if (Kingdom.figureSprites[kingdom.spriteId] == null) {
					Kingdom.figureSprites[kingdom.spriteId] = new AnimatedSprite(new StringBuffer().append("/npcSpx/").append(kingdom.spriteId).append(".sprite").toString(),
							Drawer.loadImage(new StringBuffer().append("/npcSpx/").append(kingdom.spriteId).append(".png").toString()));
				}
			}
		} else if (GameCanvas.frameCounter == 3) {
			if (party.size() > 1) {
				Kingdom kingdom = (Kingdom) party.elementAt(1);
				if (Kingdom.figureSprites[kingdom.spriteId] == null) {
					Kingdom.figureSprites[kingdom.spriteId] = new AnimatedSprite(new StringBuffer().append("/npcSpx/").append(kingdom.spriteId).append(".sprite").toString(),
							Drawer.loadImage(new StringBuffer().append("/npcSpx/").append(kingdom.spriteId).append(".png").toString()));
				}
			}
		} else if (GameCanvas.frameCounter == 4) {
			if (party.size() > 2) {
				Kingdom kingdom = (Kingdom) party.elementAt(2);
				if (Kingdom.figureSprites[kingdom.spriteId] == null) {
					Kingdom.figureSprites[kingdom.spriteId] = new AnimatedSprite(new StringBuffer().append("/npcSpx/").append(kingdom.spriteId).append(".sprite").toString(),
							Drawer.loadImage(new StringBuffer().append("/npcSpx/").append(kingdom.spriteId).append(".png").toString()));
				}
			}
		} else if (GameCanvas.frameCounter == 5) {
			if (party.size() > 3) {
				Kingdom kingdom = (Kingdom) party.elementAt(3);
				if (Kingdom.figureSprites[kingdom.spriteId] == null) {
					Kingdom.figureSprites[kingdom.spriteId] = new AnimatedSprite(new StringBuffer().append("/npcSpx/").append(kingdom.spriteId).append(".sprite").toString(),
							Drawer.loadImage(new StringBuffer().append("/npcSpx/").append(kingdom.spriteId).append(".png").toString()));
				}
			}
		} else {
			// The last frame starts play with party slot 0. A new game resets the date and
			// advances month to 1.
			if (!MenuController.loadingSave) {
				partyIndex = 0;
				year = 0;
				month = 0;
				currentLord = (Kingdom) party.elementAt(partyIndex);
				currentLord.active = true;
				currentLord.onTurn = true;
				GameCanvas.centerCameraOn(currentLord.currentNode);
				if (gameMode == 1) {
					if (GameCanvas.stageIndex > 9) {
						GameCanvas.setScreen((short) 143);
					} else {
						month++;
						GameCanvas.setScreen((short) 86);
					}
					// Setting the counter to 100 moves it past the loading frames.
					GameCanvas.frameCounter = 100;
				} else {
					playSound(1, -1);
					month++;
					GameCanvas.setScreen((short) 142);
				}
			} else {
				// A loaded game places each kingdom at its saved display position and centres the
				// camera on slot 0.
				for (int i = 0; i < party.size(); i++) {
					Kingdom kingdom = (Kingdom) party.elementAt(i);
					kingdom.setAnimation((short) -1, (short) -1);
					kingdom.moveTo(kingdom.displayX, kingdom.displayY);
					if (i == 0) {
						GameCanvas.centerCameraOn(kingdom.currentNode);
					}
				}
				partyIndex = 0;
				currentLord = (Kingdom) party.elementAt(partyIndex);
				currentLord.active = true;
				currentLord.onTurn = true;
				playSound(1, -1);
				currentLord.setAnimation((short) -1, (short) -1);
				GameCanvas.setScreen((short) 27);
				MenuController.loadingSave = false;
			}
			needsRedraw = true;
		}
	}

	/**
	 * Splits the leg into pathLength steps of 6 units, taken from Drawer.divide of the distance by
	 * 6; if that gives 5, the waypoints sit 6, 12, 18, 24 and 30 units from the start.
	 */
	public void buildPath(Coord3 from, Coord3 to) {
		pathLength = Drawer.divide(Drawer.computeDistance(from.x, from.y, to.x, to.y), 6);
		pathPoints = new int[pathLength][2];
		for (int i = 0; i < pathPoints.length; i++) {
			// computeVelocity is expected to leave its result in stepX and stepY as an offset from
			// the start, which the next two lines add to the start node.
			Drawer.computeVelocity(from.x, from.y, to.x, to.y, 6 * (i + 1));
			pathPoints[i][0] = stepX + from.x;
			pathPoints[i][1] = stepY + from.y;
		}
	}

	public byte classifyDirection(Coord3 from, Coord3 to) {
		// slope scaled by 1000; 414 and 2414 are about tan(22.5) and tan(67.5)
		int slope = Drawer.computeSlope(from.x, from.y, to.x, to.y);
		if (slope >= 414 && slope <= 2414) {
			return 0;
		}
		if (slope > 0 && slope < 414) {
			return 1;
		}
		// Both a slope above 2414 and any slope of 0 or below return -1, which updateFacing treats
		// as the vertical case.
		if (slope > 2414) {
			return -1;
		}
		return -1;
	}

	/**
	 * Sets currentLord.mode from the sign of dx and dy and from classifyDirection; purely
	 * vertical or horizontal moves skip the slope test.
	 */
	public void updateFacing(Coord3 from, Coord3 to) {
		byte kind = classifyDirection(from, to);
		// With x increasing, kind 0 gives the diagonal modes 12 (y increasing) or 10 (y
		// decreasing), kind 1 the horizontal mode 1, and kind -1 the vertical modes 2 or 0.
		if (to.x > from.x) {
			if (to.y > from.y) {
				if (kind == 0) {
					currentLord.mode = 12;
				} else if (kind == 1) {
					currentLord.mode = 1;
				} else {
					currentLord.mode = 2;
				}
			} else if (to.y < from.y) {
				if (kind == 0) {
					currentLord.mode = 10;
				} else if (kind == 1) {
					currentLord.mode = 1;
				} else {
					currentLord.mode = 0;
				}
			} else {
				currentLord.mode = 1;
			}
		} else if (to.x < from.x) {
			if (to.y > from.y) {
				if (kind == 0) {
					currentLord.mode = 32;
				} else if (kind == 1) {
					currentLord.mode = 3;
				} else {
					currentLord.mode = 2;
				}
			} else if (to.y < from.y) {
				if (kind == 0) {
					currentLord.mode = 30;
				} else if (kind == 1) {
					currentLord.mode = 3;
				} else {
					currentLord.mode = 0;
				}
			} else {
				currentLord.mode = 3;
			}
		} else if (to.x == from.x) {
			if (to.y > from.y) {
				currentLord.mode = 2;
			} else {
				currentLord.mode = 0;
			}
		}
	}

	/**
	 * Reads boss.bin: a count, a skipped short, then one 40-byte record per lord, whose fields are
	 * read in the order assigned. It replaces MenuController.lords, so anything holding the old
	 * array is cut off.
	 */
	public void loadBosses() {
		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/data/boss.bin"));
		try {
			short count = stream.readShort();
			stream.readShort();
			MenuController.lords = null;
			MenuController.lords = new Kingdom[count];
			for (int i = 0; i < count; i++) {
				MenuController.lords[i] = new Kingdom(i);
				MenuController.lords[i].figureIndex = stream.readByte();
				MenuController.lords[i].maxHp = stream.readShort();
				MenuController.lords[i].speed = stream.readByte();
				stream.readByte();
				MenuController.lords[i].totalCityDefense = stream.readShort();
				MenuController.lords[i].stance = stream.readByte();
				MenuController.lords[i].gold = stream.readInt();
				MenuController.lords[i].troops = stream.readInt();
				MenuController.lords[i].cardId1 = stream.readByte();
				MenuController.lords[i].cardId2 = stream.readByte();
				MenuController.lords[i].cardId3 = stream.readByte();
				MenuController.lords[i].cardId4 = stream.readByte();
				MenuController.lords[i].cardId5 = stream.readByte();
				MenuController.lords[i].cardId6 = stream.readByte();
				MenuController.lords[i].kingdomId = stream.readShort();
				MenuController.lords[i].generalId1 = stream.readShort();
				MenuController.lords[i].generalId2 = stream.readShort();
				MenuController.lords[i].generalId3 = stream.readShort();
				MenuController.lords[i].generalId4 = stream.readShort();
				MenuController.lords[i].generalId5 = stream.readShort();
				MenuController.lords[i].generalId6 = stream.readShort();
				MenuController.lords[i].generalId7 = stream.readShort();
				MenuController.lords[i].generalId8 = stream.readShort();
			}
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// moves a list cursor and keeps Drawer.scrollOffset inside the visible window
	public static short moveCursor(int key, int count, int visible, short index) {
		// Forward wraps to 0. Landing on the last entry scrolls to show it, giving offset count -
		// visible (or 0 if the list is shorter); otherwise it scrolls one row when the cursor
		// passes visible - 2 rows below the offset. With visible 5 and offset 0, reaching index 4
		// sets offset 1.
		switch (key) {
			case -4:
			case -2:
				if (count > 0) {
					index = (short) ((index + 1) % count);
					if (index == count - 1) {
						Drawer.scrollOffset = (short) (count - visible);
						if (count < visible) {
							Drawer.scrollOffset = 0;
						}
						break;
					}
					if (index == 0) {
						Drawer.scrollOffset = 0;
						break;
					}
					if (index - Drawer.scrollOffset > visible - 2 && Drawer.scrollOffset < count - visible) {
						Drawer.scrollOffset++;
					}
				}
				break;
			// Backward scrolls up one row when the cursor reaches the top visible row (one row
			// higher when fewer than 3 rows show). With count 0 the index comes back unchanged.
			case -3:
			case -1:
				if (count > 0) {
					index = (short) ((index + count - 1) % count);
					if (index == 0) {
						Drawer.scrollOffset = 0;
						break;
					}
					if (index == count - 1) {
						Drawer.scrollOffset = (short) (count - visible);
						if (count < visible) {
							Drawer.scrollOffset = 0;
						}
						break;
					}
					if (index == (visible < 3 ? Drawer.scrollOffset - 1 : Drawer.scrollOffset) && Drawer.scrollOffset > 0) {
						Drawer.scrollOffset--;
					}
				}
				break;
			default:
				break;
		}
		return index;
	}

	public void loadBossTexts() {
		// Name and description files are read in step with MenuController.lords, so loadBosses must
		// run first.
		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/data/bossn"));
		DataInputStream descStream = new DataInputStream(getClass().getResourceAsStream("/data/bossdis"));
		try {
			stream.readShort();
			descStream.readShort();
			for (int i = 0; i < MenuController.lords.length; i++) {
				MenuController.lords[i].title = stream.readUTF();
				MenuController.lords[i].description = descStream.readUTF();
			}
			stream.close();
			descStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads /mapDat/<mapId>.dat: an int node count and an x,y short pair per node, then an int
	 * link count and a from,to short pair per link. Node ids are read order, so link ends must be
	 * below the node count.
	 */
	public void loadMapData(short mapId) {
		if (coords == null) {
			coords = new Vector<>();
		} else {
			coords.removeAllElements();
		}
		if (links == null) {
			links = new Vector<>();
		} else {
			links.removeAllElements();
		}
		DataInputStream stream = new DataInputStream(getClass()
				.getResourceAsStream(new StringBuffer().append("/mapDat/").append(mapId).append(".dat").toString()));
		try {
			int nodeCount = stream.readInt();
			for (int i = 0; i < nodeCount; i++) {
				Coord3 node = new Coord3();
				node.nodeId = i;
				node.x = stream.readShort();
				node.y = stream.readShort();
				coords.addElement(node);
			}
			linkCount = stream.readInt();
			for (int i = 0; i < linkCount; i++) {
				Combatant link = new Combatant();
				// A link's energy field holds its own index.
				link.energy = i;
				link.fromId = stream.readShort();
				link.toId = stream.readShort();
				link.first = getNode(link.fromId);
				link.second = getNode(link.toId);
				links.addElement(link);
			}
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nodes are stored at their id, so the index is the node id.
	 */
	public Coord3 getNode(int index) {
		return (Coord3) coords.elementAt(index);
	}

	public void initMap() {}

	/**
	 * Drops the old map before the renderer loads the new one.
	 */
	public void loadMap(short mapId) {
		renderer.map = null;
		renderer.load(mapId);
	}

	/**
	 * Draws tiles, then map objects, cities and kingdoms sorted by key, so that lower keys are
	 * drawn first and higher ones over them.
	 */
	public void drawScene() {
		renderer.drawTiles(Kingdom.mapOffsetX, Kingdom.mapOffsetY);
		// sort key: millions = column, ten-thousands = inverted row, thousands digit = kind, rest = index
		for (int i = 0; i < renderer.map.objects.length; i++) {
			// Example: object 3 at gridX 2, gridY 5 with 20 rows gives 3 + 4000 + 15 * 10000 + 2 *
			// 1000000 = 2154003; its kind digit is 4 and its index 3.
			drawOrder[i] = i + 4000 + (renderer.map.rows - renderer.map.objects[i].gridY) * 10000 + renderer.map.objects[i].gridX * 1000000;
		}
		for (int i = 0; i < renderer.map.points.length; i++) {
			drawOrder[i + renderer.map.objects.length] = i + 1000 + (renderer.map.rows - (renderer.map.points[i].posX + 20) / 24) * 10000
					+ renderer.map.points[i].posY / 24 * 1000000;
		}
		for (int i = 0; i < party.size(); i++) {
			Kingdom kingdom = (Kingdom) party.elementAt(i);
			if (kingdom.onTurn) {
				// A moving kingdom is keyed from currentLord's position, not its own, and carries
				// no index, because kind 3 always draws currentLord.
				drawOrder[i + renderer.map.objects.length + renderer.map.points.length] = 3000
						+ (renderer.map.rows - (currentLord.currentNode.x + 20) / 24) * 10000 + currentLord.currentNode.y / 24 * 1000000;
			} else {
				drawOrder[i + renderer.map.objects.length + renderer.map.points.length] = 2000 + i
						+ (renderer.map.rows - (kingdom.displayX + 20) / 24) * 10000 + kingdom.displayY / 24 * 1000000;
			}
		}
		// A plain exchange sort into ascending order; keys must be unique only to keep the drawing
		// stable.
		for (int i = 0; i < drawOrder.length; i++) {
			for (int j = i + 1; j < drawOrder.length; j++) {
				if (drawOrder[i] > drawOrder[j]) {
					int swap = drawOrder[i];
					drawOrder[i] = drawOrder[j];
					drawOrder[j] = swap;
				}
			}
		}
		for (int i = 0; i < drawOrder.length; i++) {
			if (drawOrder[i] != 0) {
				if (drawOrder[i] / 1000 % 10 == 4) {
					renderer.map.objects[drawOrder[i] % 1000].draw(GameCanvas.graphics);
				} else if (drawOrder[i] / 1000 % 10 == 1) {
					if (renderer.map.points[drawOrder[i] % 1000].cityIndex != -1) {
						renderer.map.points[drawOrder[i] % 1000].drawMapImage();
						renderer.map.points[drawOrder[i] % 1000].drawOwnerMarker();
					}
				} else if (drawOrder[i] / 1000 % 10 == 3) {
					currentLord.drawUnit(Kingdom.figureSprites, currentLord.figureIndex, currentLord.screenX, currentLord.screenY);
				} else if (drawOrder[i] / 1000 % 10 == 2) {
					// A party index is taken from the last digit only, which holds as long as the
					// party has fewer than ten kingdoms.
					Kingdom kingdom = (Kingdom) party.elementAt(drawOrder[i] % 10);
					kingdom.drawUnit(Kingdom.figureSprites, kingdom.figureIndex, kingdom.screenX, kingdom.screenY);
				}
			}
		}
		// On the free map view, city name plates are drawn last so they sit above everything.
		if (GameCanvas.screenState == 98) {
			for (int i = 0; i < drawOrder.length; i++) {
				if (drawOrder[i] / 1000 % 10 == 1) {
					renderer.map.points[drawOrder[i] % 1000].drawNamePlate();
				}
			}
		}
	}

	public void loadGenerals() {
		// Each record sets code to its index, so Drawer.generalTypes[i].code == i holds for all units loaded
		// here.
		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/data/general.bin"));
		try {
			// Each general record is 25 bytes, whose fields are read in the order assigned; a
			// count and a skipped short come first.
			short count = stream.readShort();
			stream.readShort();
			Drawer.generalTypes = null;
			Drawer.generalTypes = new Unit[count];
			for (int i = 0; i < Drawer.generalTypes.length; i++) {
				Drawer.generalTypes[i] = new Unit();
				Drawer.generalTypes[i].code = (short) i;
				Drawer.generalTypes[i].rank = stream.readByte();
				Drawer.generalTypes[i].headImage = stream.readByte();
				Drawer.generalTypes[i].location = stream.readByte();
				Drawer.generalTypes[i].level = stream.readByte();
				Drawer.generalTypes[i].exp = stream.readInt();
				Drawer.generalTypes[i].attack = stream.readShort();
				Drawer.generalTypes[i].defense = stream.readShort();
				Drawer.generalTypes[i].speed = stream.readShort();
				Drawer.generalTypes[i].cost = stream.readShort();
				Drawer.generalTypes[i].power = stream.readShort();
				Drawer.generalTypes[i].attackGrowth = stream.readByte();
				Drawer.generalTypes[i].defenseGrowth = stream.readByte();
				Drawer.generalTypes[i].speedGrowth = stream.readByte();
				Drawer.generalTypes[i].costGrowth = stream.readByte();
				Drawer.generalTypes[i].powerGrowth = stream.readByte();
				Drawer.generalTypes[i].basePrice = stream.readShort();
			}
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Names and descriptions come in generalTypes order, one UTF string each after a header short,
	 * so loadGenerals must run first.
	 */
	public void loadGeneralTexts() {
		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/data/generaln"));
		DataInputStream descStream = new DataInputStream(getClass().getResourceAsStream("/data/generaldis"));
		try {
			stream.readShort();
			descStream.readShort();
			for (int i = 0; i < Drawer.generalTypes.length; i++) {
				Drawer.generalTypes[i].title = stream.readUTF();
				Drawer.generalTypes[i].description = descStream.readUTF();
			}
			stream.close();
			descStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each card record is 7 bytes, and a card's index is its position in the file.
	 */
	public void loadCards() {
		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/data/card.bin"));
		try {
			short count = stream.readShort();
			stream.readShort();
			Drawer.cardTypes = null;
			Drawer.cardTypes = new UnitInfo[count];
			for (int i = 0; i < count; i++) {
				Drawer.cardTypes[i] = new UnitInfo();
				Drawer.cardTypes[i].index = (short) i;
				Drawer.cardTypes[i].targetType = stream.readByte();
				Drawer.cardTypes[i].price = stream.readShort();
				Drawer.cardTypes[i].effectValue = stream.readShort();
				Drawer.cardTypes[i].armor = stream.readByte();
				Drawer.cardTypes[i].attackRange = stream.readByte();
			}
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must follow loadCards, whose array it labels.
	 */
	public void loadCardTexts() {
		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/data/cardn"));
		DataInputStream descStream = new DataInputStream(getClass().getResourceAsStream("/data/carddis"));
		try {
			stream.readShort();
			descStream.readShort();
			for (int i = 0; i < Drawer.cardTypes.length; i++) {
				Drawer.cardTypes[i].title = stream.readUTF();
				Drawer.cardTypes[i].description = descStream.readUTF();
			}
			stream.close();
			descStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The count comes from the names file, and the description file is read in step with it. Both
	 * arrays are indexed by map nodeId.
	 */
	public void loadPointTexts() {
		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/data/pointn"));
		DataInputStream descStream = new DataInputStream(getClass().getResourceAsStream("/data/pointdis"));
		try {
			short count = stream.readShort();
			descStream.readShort();
			pointNames = null;
			pointDescs = null;
			pointNames = new String[count];
			pointDescs = new String[count];
			for (int i = 0; i < count; i++) {
				pointNames[i] = stream.readUTF();
				pointDescs[i] = descStream.readUTF();
			}
			stream.close();
			descStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both arrays are indexed by a city's cityIndex.
	 */
	public void loadCityTexts() {
		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/data/cityn"));
		DataInputStream descStream = new DataInputStream(getClass().getResourceAsStream("/data/citydis"));
		try {
			short count = stream.readShort();
			descStream.readShort();
			cityNames = null;
			cityDescs = null;
			cityNames = new String[count];
			cityDescs = new String[count];
			for (int i = 0; i < count; i++) {
				cityNames[i] = stream.readUTF();
				cityDescs[i] = descStream.readUTF();
			}
			stream.close();
			descStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other text files, there is no second header short before the strings.
	 */
	public void loadMessages() {
		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/data/tishi1dis"));
		try {
			short count = stream.readShort();
			messages = new String[count];
			for (int i = 0; i < count; i++) {
				messages[i] = stream.readUTF();
			}
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each template string is split at the separator character into the labels spliced around
	 * values on screen. loadTemplates must run first.
	 */
	public void loadTemplateTexts() {
		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/data/tishi2dis"));
		try {
			short count = stream.readShort();
			for (int i = 0; i < count; i++) {
				String text = stream.readUTF();
				Drawer.templates[i].labels = split(text, '\uff08');
			}
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each template record is four shorts: offset x, offset y, width and height.
	 */
	public void loadTemplates() {
		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/data/tishi2.bin"));
		try {
			short count = stream.readShort();
			stream.readShort();
			Drawer.templates = new Panel[count];
			for (int i = 0; i < count; i++) {
				Drawer.templates[i] = new Panel();
				Drawer.templates[i].offsetX = stream.readShort();
				Drawer.templates[i].offsetY = stream.readShort();
				Drawer.templates[i].width = stream.readShort();
				Drawer.templates[i].height = stream.readShort();
			}
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Names fill the events created by loadEvents, which must run first.
	 */
	public void loadEventNames() {
		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/data/tishi3dis"));
		try {
			short count = stream.readShort();
			for (int i = 0; i < count; i++) {
				Drawer.events[i].name = stream.readUTF();
			}
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each event record is 8 bytes.
	 */
	public void loadEvents() {
		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/data/tishi3.bin"));
		try {
			short count = stream.readShort();
			stream.readShort();
			Drawer.events = new ItemInfo[count];
			for (int i = 0; i < count; i++) {
				Drawer.events[i] = new ItemInfo();
				Drawer.events[i].kind = stream.readByte();
				Drawer.events[i].pictureIndex = stream.readByte();
				Drawer.events[i].minAmount = stream.readShort();
				Drawer.events[i].maxAmount = stream.readShort();
				Drawer.events[i].cost = stream.readShort();
			}
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Offers up to six distinct generals: each round collects every unhired pool unit (location
	 * 100) except 191, picks one at random and marks it hired, so later rounds skip it. It stops
	 * early when none remain.
	 */
	public static void rollShopUnits() {
		unitPool = null;
		unitPool = new Vector<>();
		int count = 0;
		int[] candidates = new int[Drawer.generalTypes.length];
		for (int round = 0; round < 6; round++) {
			for (int i = 0; i < Drawer.generalTypes.length; i++) {
				if (!Drawer.generalTypes[i].hired && i != 191 && Drawer.generalTypes[i].location == 100) {
					candidates[count] = i;
					count++;
				}
			}
			if (count == 0) {
				break;
			}
			Unit unit = Drawer.generalTypes[candidates[Drawer.randomRange(0, count)]];
			unit.hired = true;
			unitPool.addElement(unit);
			count = 0;
			for (int i = 0; i < Drawer.generalTypes.length; i++) {
				candidates[i] = 0;
			}
		}
	}

	/**
	 * Six random cards, duplicates allowed; index 7 is never offered and is replaced by card 2.
	 */
	public static void rollCardDeck() {
		cardDeck = null;
		cardDeck = new Vector<>();
		for (int i = 0; i < 6; i++) {
			int index = Drawer.randomRange(0, Drawer.cardTypes.length);
			if (index != 7) {
				cardDeck.addElement(Drawer.cardTypes[index]);
			} else {
				cardDeck.addElement(Drawer.cardTypes[2]);
			}
		}
	}

	/**
	 * Lowest getPrice wins, and the earlier unit keeps a tie; returns null for an empty pool.
	 */
	public static Unit cheapestShopUnit() {
		if (unitPool.size() > 0) {
			Unit cheapest = (Unit) unitPool.elementAt(0);
			for (int i = 1; i < unitPool.size(); i++) {
				Unit unit = (Unit) unitPool.elementAt(i);
				if (cheapest.getPrice() > unit.getPrice()) {
					cheapest = unit;
				}
			}
			return cheapest;
		}
		return null;
	}

	/**
	 * Highest price strictly below the budget, with the first unit keeping a tie; prices 300, 500
	 * and 800 with a budget of 800 give the 500 unit. Returns null when none is cheaper than the
	 * budget.
	 */
	public static Unit bestShopUnitUnder(int budget) {
		Vector affordable = new Vector<>();
		for (int i = 0; i < unitPool.size(); i++) {
			Unit unit = (Unit) unitPool.elementAt(i);
			if (unit.getPrice() < budget) {
				affordable.addElement(unit);
			}
		}
		if (affordable.size() == 0) {
			return null;
		}
		Unit best = (Unit) affordable.elementAt(0);
		if (affordable.size() > 1) {
			for (int i = 1; i < affordable.size(); i++) {
				Unit unit = (Unit) affordable.elementAt(i);
				if (unit.getPrice() > best.getPrice()) {
					best = unit;
				}
			}
			return best;
		}
		return best;
	}

	/**
	 * A stage is won when every other party member is an eliminated AI kingdom, when the lord goal
	 * is met, or when the city goal is met.
	 */
	public static boolean checkVictory(Kingdom kingdom, int stage) {
		int defeatedCount = 0;
		int matched = 0;
		int owned = 0;
		int total = 0;
		short firstDefeated = -1;
		for (int i = 0; i < party.size(); i++) {
			Kingdom other = (Kingdom) party.elementAt(i);
			if (!other.isPlayer && other.eliminated && ++defeatedCount == 1) {
				firstDefeated = other.kingdomId;
			}
		}
		if (defeatedCount == party.size() - 1) {
			return true;
		}
		// A lord goal row is used unless its first entry is 99 or negative. It is met only when
		// every entry equals the id of the first eliminated AI kingdom in party order; {2} is met
		// once kingdom 2 is that kingdom.
		if (Drawer.lordGoals[kingdom.kingdomId][stage][0] != 99 && Drawer.lordGoals[kingdom.kingdomId][stage][0] >= 0) {
			for (int i = 0; i < Drawer.lordGoals[kingdom.kingdomId][stage].length; i++) {
				if (Drawer.lordGoals[kingdom.kingdomId][stage][i] == firstDefeated) {
					matched++;
				}
			}
			if (matched >= Drawer.lordGoals[kingdom.kingdomId][stage].length) {
				return true;
			}
		}
		// A first entry of 0 means no city goal. A positive row lists city indexes that must all
		// be owned; for {4, 9}, owning both cities makes owned 2 and wins.
		if (Drawer.cityGoals[kingdom.kingdomId][stage][0] != 0) {
			if (Drawer.cityGoals[kingdom.kingdomId][stage][0] < 0) {
				// negative target: every city on the map
				for (int i = 0; i < renderer.map.points.length; i++) {
					if (renderer.map.points[i].cityIndex != -1) {
						total++;
						if (renderer.map.points[i].profile.ownerId == kingdom.kingdomId) {
							owned++;
						}
					}
				}
				if (owned == total) {
					return true;
				}
			} else if (Drawer.cityGoals[kingdom.kingdomId][stage][0] > 0) {
				for (int i = 0; i < renderer.map.points.length; i++) {
					if (renderer.map.points[i].cityIndex != -1) {
						for (int j = 0; j < Drawer.cityGoals[kingdom.kingdomId][stage].length; j++) {
							if (renderer.map.points[i].cityIndex == Drawer.cityGoals[kingdom.kingdomId][stage][j]
									&& renderer.map.points[i].profile.ownerId == kingdom.kingdomId) {
								owned++;
							}
						}
					}
				}
				if (owned == Drawer.cityGoals[kingdom.kingdomId][stage].length) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Ends the game when only the human is left. Mode 0 also ends it once one real owner holds
	 * every city; mode 1 repeats the elimination test.
	 */
	public static boolean checkEndCondition(int mode) {
		int defeatedCount = 0;
		byte lastOwner = -1;
		int unusedIndex = -1;
		for (int i = 0; i < party.size(); i++) {
			Kingdom kingdom = (Kingdom) party.elementAt(i);
			if (!kingdom.isPlayer && kingdom.eliminated) {
				defeatedCount++;
			}
		}
		if (defeatedCount == party.size() - 1) {
			return true;
		}
		switch (mode) {
			case 0:
				// Compares each city's owner with every later city and stops at the first
				// difference, or at any city held by owner 7.
				for (int i = 0; i < renderer.map.points.length - 1; i++) {
					if (renderer.map.points[i].cityIndex != -1) {
						byte owner = renderer.map.points[i].profile.ownerId;
						for (int j = i + 1; j < renderer.map.points.length; j++) {
							if (renderer.map.points[j].cityIndex != -1) {
								lastOwner = renderer.map.points[j].profile.ownerId;
								if (lastOwner != owner || lastOwner == 7 || owner == 7) {
									return false;
								}
							}
						}
					}
				}
				// A single owner of all cities wins for party slot 0 (screen 97) and is a defeat
				// for anyone else (screen 99).
				if (lastOwner == ((Kingdom) party.elementAt(0)).kingdomId) {
					GameCanvas.setScreen((short) 97);
					return true;
				}
				GameCanvas.setScreen((short) 99);
				return true;
			case 1:
				defeatedCount = 0;
				for (int i = 0; i < party.size(); i++) {
					Kingdom kingdom = (Kingdom) party.elementAt(i);
					if (!kingdom.isPlayer && kingdom.eliminated) {
						defeatedCount++;
					}
				}
				if (defeatedCount == party.size() - 1) {
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	/**
	 * Stops every started player; any exception is swallowed.
	 */
	public void stopSounds() {
		try {
			for (int i = 0; i < maxSoundSlots; i++) {
				// Only running players are stopped.
				if (soundPlayers[i] != null && soundPlayers[i].getState() == Player.STARTED) {
					soundPlayers[i].stop();
				}
			}
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Does nothing while sound is off. Otherwise it stops all players, closes the one last
	 * started, then loads, realizes and starts the requested slot; a loop count of -1 repeats it
	 * until stopped.
	 */
	public void playSound(int slot, int loops) {
		if (!soundEnabled) {
			return;
		}
		stopSounds();
		if (currentSoundSlot >= 0) {
			if (soundPlayers[currentSoundSlot] != null) {
				soundPlayers[currentSoundSlot].close();
			}
			soundPlayers[currentSoundSlot] = null;
			currentSoundSlot = -1;
			currentLoopCount = loops;
		}
		// Any failure, including a slot whose player could not be created, is swallowed and
		// nothing plays.
		try {
			if (soundPlayers[slot] == null) {
				loadSound(slot);
			}
			soundPlayers[slot].realize();
			soundPlayers[slot].prefetch();
			currentSoundSlot = slot;
			if (soundPlayers[slot] != null) {
				soundPlayers[slot].setLoopCount(loops);
				soundPlayers[slot].start();
			}
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Slot 3, for example, loads /sound/3.mid.
	 */
	private void loadSound(int slot) {
		soundPlayers[slot] = createPlayer(new StringBuffer().append("/sound/").append(slot).append(".mid").toString(), "audio/midi");
	}

	/**
	 * Returns null when the resource cannot be opened as a player.
	 */
	private Player createPlayer(String path, String contentType) {
		InputStream stream = getClass().getResourceAsStream(path);
		try {
			return Manager.createPlayer(stream, contentType);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (MediaException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Splits text at each separator. A separator at index 0 yields a leading " " piece, and text
	 * after the last separator is added at the final character. With '|', "ab|c" gives [ab, c],
	 * "|c" gives [ , c] and "ab|" gives [ab].
	 */
	public String[] split(String text, char separator) {
		StringBuffer buffer = new StringBuffer();
		Vector parts = new Vector<>();
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch == separator) {
				if (i == 0) {
					buffer.append(' ');
				}
				parts.addElement(buffer.toString());
				buffer.delete(0, buffer.length());
			} else {
				buffer.append(ch);
				if (i == text.length() - 1) {
					parts.addElement(buffer.toString());
					buffer.delete(0, buffer.length());
				}
			}
		}
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/**
	 * Grows every guarded city's score by factor times its income, up to 999999, and re-tiers it;
	 * for example, score 210000 gives type 1 with garrisonMax 7000. An existing garrison is not
	 * reduced when its cap drops.
	 */
	public static void growCities(int factor) {
		for (int i = 0; i < renderer.map.points.length; i++) {
			if (renderer.map.points[i].cityIndex != -1 && renderer.map.points[i].profile.guard1 != -1) {
				renderer.map.points[i].profile.score += factor * Drawer.getIncome(renderer.map.points[i]);
				if (renderer.map.points[i].profile.score > 999999) {
					renderer.map.points[i].profile.score = 999999;
				}
				if (renderer.map.points[i].profile.score > 500000) {
					renderer.map.points[i].profile.type = 0;
					renderer.map.points[i].profile.garrisonMax = 9999;
				} else if (renderer.map.points[i].profile.score > 200000) {
					renderer.map.points[i].profile.type = 1;
					renderer.map.points[i].profile.garrisonMax = 7000;
				} else if (renderer.map.points[i].profile.score > 50000) {
					renderer.map.points[i].profile.type = 2;
					renderer.map.points[i].profile.garrisonMax = 4000;
				} else {
					renderer.map.points[i].profile.type = 3;
					renderer.map.points[i].profile.garrisonMax = 2000;
				}
			}
		}
	}

	/**
	 * Repeats the last scroll key on each call while it is held, with the same clamps as screen
	 * 98.
	 */
	public void scrollMap() {
		if (scrollKeyHeld) {
			switch (lastKey) {
				case -4:
					Kingdom.mapOffsetX += 20;
					if (Kingdom.mapOffsetX > renderer.map.pixelWidth - 240) {
						Kingdom.mapOffsetX = (short) (renderer.map.pixelWidth - 240);
					}
					break;
				case -3:
					Kingdom.mapOffsetX -= 20;
					if (Kingdom.mapOffsetX < 0) {
						Kingdom.mapOffsetX = 0;
					}
					break;
				case -2:
					Kingdom.mapOffsetY += 20;
					if (Kingdom.mapOffsetY > renderer.map.pixelHeight - 320) {
						Kingdom.mapOffsetY = (short) (renderer.map.pixelHeight - 320);
					}
					break;
				case -1:
					Kingdom.mapOffsetY -= 20;
					if (Kingdom.mapOffsetY < 0) {
						Kingdom.mapOffsetY = 0;
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * The loser pays 2000 gold, except kingdom 3, which is exempt; a loser with less than 2000
	 * loses a random non-leader unit instead (the lord on the move also gives up the gold it has),
	 * or is eliminated if only the leader remains.
	 */
	private void payRetreatCost() {
		// Rival victory means the lord on the move lost and pays; otherwise the rival pays.
		if (Kingdom.rival.victory) {
			if (currentLord.gold >= 2000) {
				if (currentLord.kingdomId != 3) {
					currentLord.gold -= 2000;
				}
				if (currentLord.gold <= 0) {
					currentLord.gold = 0;
				}
				clearBattleSelection();
				// A paid lord-against-lord settlement resumes the lord's pending action here; the
				// branches that take a general show screen 135, whose handler resumes it.
				if (battleKind == 0) {
					currentLord.performAction(currentLord.currentNode, currentLord.target);
				}
			} else if (currentLord.gold < 2000) {
				currentLord.gold -= 2000;
				if (currentLord.gold <= 0) {
					currentLord.gold = 0;
				}
				if (currentLord.troopSlots.size() > 1) {
					Unit unit = (Unit) currentLord.troopSlots.elementAt(Drawer.randomRange(1, currentLord.troopSlots.size()));
					lostGeneral = unit;
					unit.rank = 7;
					unit.location = 100;
					unit.hired = false;
					currentLord.troopSlots.removeElement(unit);
					GameCanvas.setScreen((short) 135);
					return;
				}
				eliminateKingdom(currentLord);
				return;
			}
		} else if (Kingdom.rival.gold >= 2000) {
			if (Kingdom.rival.kingdomId != 3) {
				Kingdom.rival.gold -= 2000;
			}
			if (Kingdom.rival.gold <= 0) {
				Kingdom.rival.gold = 0;
			}
			clearBattleSelection();
			if (battleKind == 0) {
				currentLord.performAction(currentLord.currentNode, currentLord.target);
			}
		} else if (Kingdom.rival.gold < 2000) {
			if (Kingdom.rival.troopSlots.size() > 1) {
				Unit unit = (Unit) Kingdom.rival.troopSlots.elementAt(Drawer.randomRange(1, Kingdom.rival.troopSlots.size()));
				lostGeneral = unit;
				unit.rank = 7;
				unit.location = 100;
				unit.hired = false;
				Kingdom.rival.troopSlots.removeElement(unit);
				GameCanvas.setScreen((short) 135);
				return;
			}
			eliminateKingdom(Kingdom.rival);
			return;
		}
	}

	/**
	 * Takes a kingdom out of play: its cities pass to owner 7, and their guards and its own troops
	 * return to the pool. The kingdom stays in the party until screen 99 or 134 removes it, and
	 * its cards and troopSlots are null from here on.
	 */
	public void eliminateKingdom(Kingdom kingdom) {
		kingdom.eliminated = true;
		if (kingdom.ownedCities != null) {
			for (int i = 0; i < kingdom.ownedCities.size(); i++) {
				CityMap city = (CityMap) kingdom.ownedCities.elementAt(i);
				city.profile.ownerId = 7;
				// Guards are released in chain order, following the next slot only while the one
				// before it is filled.
				if (city.profile.guard1 != -1) {
					Drawer.generalTypes[city.profile.guard1].rank = 7;
					Drawer.generalTypes[city.profile.guard1].location = 100;
					Drawer.generalTypes[city.profile.guard1].hired = false;
					if (city.profile.guard2 != -1) {
						Drawer.generalTypes[city.profile.guard2].rank = 7;
						Drawer.generalTypes[city.profile.guard2].location = 100;
						Drawer.generalTypes[city.profile.guard2].hired = false;
						if (city.profile.guard3 != -1) {
							Drawer.generalTypes[city.profile.guard3].rank = 7;
							Drawer.generalTypes[city.profile.guard3].location = 100;
							Drawer.generalTypes[city.profile.guard3].hired = false;
							city.profile.guard3 = -1;
						}
						city.profile.guard2 = -1;
					}
					city.profile.guard1 = -1;
				}
				city.profile.garrison = 0;
			}
		}
		kingdom.cards.removeAllElements();
		kingdom.cards = null;
		for (int i = 0; i < kingdom.troopSlots.size(); i++) {
			((Unit) kingdom.troopSlots.elementAt(i)).location = 100;
		}
		kingdom.troopSlots.removeAllElements();
		kingdom.troopSlots = null;
		kingdom.extraTurn = false;
		kingdom.stationed = false;
		kingdom.inParty = false;
		kingdom.sieged = false;
		kingdom.active = false;
		kingdom.moveDone = false;
		kingdom.hiredThisVisit = false;
		kingdom.turnBack = false;
		kingdom.victory = false;
		if (kingdom.isPlayer) {
			GameCanvas.setScreen((short) 99);
			System.out.println("-------");
		} else {
			GameCanvas.setScreen((short) 134);
		}
		// isPlayer is cleared only after the screen choice above, which depends on it.
		kingdom.isPlayer = false;
	}

	public void removeKingdom(Kingdom kingdom) {
		party.removeElement(kingdom);
	}

	/**
	 * Resets the shared Battle flags, both sides' results and the pick lists so the next encounter
	 * starts clean.
	 */
	public void clearBattleSelection() {
		if (currentLord.battleReserve != null) {
			currentLord.battleReserve.removeAllElements();
			currentLord.battleReserve = null;
		}
		if (menuList != null) {
			menuList.removeAllElements();
			menuList = null;
		}
		Battle.setupDone = false;
		Battle.inRange = false;
		Battle.showingDamage = false;
		Battle.finalPhase = false;
		Battle.roundCount = 0;
		if (Kingdom.rival != null) {
			Kingdom.rival.victory = false;
			Kingdom.rival.lossTotal = 0;
		}
		currentLord.victory = false;
		currentLord.lossTotal = 0;
	}

	/**
	 * Tears down a game. Every kingdom still in the party must have troopSlots and cards, since
	 * both are emptied here; their troops go back to the pool. The type tables and lords are
	 * dropped so loadStep reloads them.
	 */
	public void reset() {
		if (GameCanvas.battleScreen != null) {
			GameCanvas.battleScreen = null;
		}
		if (coords != null) {
			coords = null;
		}
		if (links != null) {
			links = null;
		}
		if (party != null) {
			for (int i = 0; i < party.size(); i++) {
				Kingdom kingdom = (Kingdom) party.elementAt(i);
				kingdom.extraTurn = false;
				kingdom.stationed = false;
				kingdom.inParty = false;
				kingdom.sieged = false;
				kingdom.active = false;
				kingdom.isPlayer = false;
				kingdom.moveDone = false;
				kingdom.hiredThisVisit = false;
				kingdom.turnBack = false;
				kingdom.victory = false;
				for (int j = 0; j < kingdom.troopSlots.size(); j++) {
					Unit unit = (Unit) kingdom.troopSlots.elementAt(j);
					unit.rank = 7;
					unit.location = 100;
					unit.hired = false;
				}
				kingdom.troopSlots.removeAllElements();
				kingdom.troopSlots = null;
				kingdom.cards.removeAllElements();
				kingdom.cards = null;
			}
			party = null;
		}
		if (startingLords != null) {
			startingLords.removeAllElements();
		}
		GameCanvas.stageIndex = 0;
		Drawer.cardTypes = null;
		Drawer.generalTypes = null;
		MenuController.lords = null;
	}
}
