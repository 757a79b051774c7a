import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class GameEngine {
	static int baseMenu;
	static int menuExtra;
	static byte battlePhase;
	static byte chosenIndex;
	static int[][] pathPoints;
	static Vector party;
	static Vector activeUnits;
	static int[] drawOrder = null;
	static Kingdom selectedUnit;
	static Kingdom currentUnit;
	static Vector menuList;
	static Kingdom focusKingdom;
	static Vector menuCities;
	static Vector menuPool;
	static Unit focusUnit;
	static UnitInfo selectedCard;
	static Vector cityList;
	static CityMap selectedCity;
	static Vector shopList;
	static Vector selectedUnits;
	static Vector pendingUnits;
	static short partyIndex;
	static boolean moveRequested;
	static int cameraX;
	static int cameraY;
	static int pathLength;
	static int spareCount;
	static int randomRoll = 0;
	static int spareIndex = 0;
	int linkCount;
	static Vector coords;
	static Vector links;
	static Vector cardDeck;
	static Vector unitPool;
	public static byte tabIndex = (byte) 0;
	public static short cursorIndex = (short) 0;
	public static byte subIndex = (byte) 0;
	public static short confirmIndex = (short) 0;
	static boolean turnEnded;
	static byte mercenaryCount;
	static short reserveGold;
	static Unit capturedUnit;
	static Unit lastCaptured;
	public static MapView renderer;
	public static short spareTick;
	public static short savedMapX;
	public static short savedMapY;
	public static short spareShort = (short) 0;
	public static boolean spareFlag = false;
	public static byte hoverSlot = (byte) -1;
	static boolean spareFlag2;
	public static String[] pointNames;
	public static String[] pointDescs;
	public static String[] cityNames;
	public static String[] cityDescs;
	public static String[] messages;

	static byte actionMode = -1;

	public static int maxSoundSlots = 8;
	public static Player[] soundPlayers = new Player[maxSoundSlots];
	public static boolean soundEnabled;
	public static int currentSoundSlot = -1;
	public static int currentLoopCount = 0;

	int foodTotal;
	int pendingCount;
	boolean scrolled = false;
	byte lastKey;
	static boolean needsRedraw = true;
	static boolean activeMenu = true;
	static boolean readyFlag = true;
	int spareInt = 0;

	static final int[] levelColors = new int[] {
			16773420, 16773420, 16773420, 16770860, 16767020,
			16763180, 16759596, 16757292, 16757292, 16757292,
			16757292, 16757292 };

	GameEngine() {
		renderer = new MapView(this);
		Drawer.screenWidth = 176;
		Drawer.marginX = 32;
		Drawer.screenHeight = 220;
		Drawer.marginY = 22;
		Drawer.textX = (short) (Drawer.marginX + 7);
		Drawer.textWidth = (short) (Drawer.screenWidth - 2 * 7);

	}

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
			// Removing while iterating forward shifts the next kingdom into slot i, which the loop
			// then steps past; only non-adjacent defeated kingdoms are all removed.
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
			case 27:
				activeMenu = true;
				handleScreen27(action);
				break;
		}
	}

	private void handleScreen146(int action) {
		switch (action) {
			case -6:
			case -7:
			case -5:
				Main.screenState = Main.savedScreenState;
		}
	}

	private void handleScreen145(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				Main.setScreen((short) 48);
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
				Main.setScreen((short) 14);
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
				Main.setScreen((short) 27);
				break;
			default:
				break;
		}
	}

	private void handleScreen99(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				clearBattleSelection();
				for (int i = 0; i < party.size(); i++) {
					Kingdom kingdom = (Kingdom) party.elementAt(i);
					if (kingdom.defeated) {
						party.removeElement(kingdom);
					}
				}
				Main.setScreen((short) 14);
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
				Main.setScreen((short) 29);
				break;
			default:
				break;
		}
	}

	private void handleScreen135(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				if (actionMode == 0) {
					clearBattleSelection();
					currentUnit.arriveAt(currentUnit.position, currentUnit.currentCity);
					break;
				}
				clearBattleSelection();
				Main.setScreen((short) 29);
				break;
			default:
				break;
		}
	}

	private void handleScreen98(int action) {
		scrolled = true;
		lastKey = (byte) action;
		switch (action) {
			case -7:
			case -6:
			case -5:
				Kingdom.scrollX = savedMapX;
				Kingdom.scrollY = savedMapY;
				savedMapX = 0;
				savedMapY = 0;
				cursorIndex = 0;
				Drawer.scrollTop = 0;
				Main.setScreen((short) 32);
				break;
			case -4:
				Kingdom.scrollX += 20;
				// Keeps a 240 by 320 view inside the map; a map smaller than that gives a negative
				// limit.
				if (Kingdom.scrollX > renderer.map.width - 240) {
					Kingdom.scrollX = (short) (renderer.map.width - 240);
				}
				break;
			case -3:
				Kingdom.scrollX -= 20;
				if (Kingdom.scrollX < 0) {
					Kingdom.scrollX = 0;
				}
				break;
			case -2:
				Kingdom.scrollY += 20;
				if (Kingdom.scrollY > renderer.map.height - 320) {
					Kingdom.scrollY = (short) (renderer.map.height - 320);
				}
				break;
			case -1:
				Kingdom.scrollY -= 20;
				if (Kingdom.scrollY < 0) {
					Kingdom.scrollY = 0;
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
				if (currentUnit.currentCity.info.firstGuard != -1) {}
				Main.setScreen((short) 29);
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
				for (int i = 0; i < party.size(); i++) {
					Kingdom kingdom = (Kingdom) party.elementAt(i);
					if (kingdom.defeated) {
						party.removeElement(kingdom);
					}
				}
				Main.setScreen((short) 29);
				break;
			default:
				break;
		}
	}

	private void handleScreen97(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				if (battlePhase == 1) {
					Main.stage++;
					Main.setScreen((short) 28);
					break;
				}
				Main.setScreen((short) 14);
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
				Main.setScreen((short) 29);
				break;
			default:
				break;
		}
	}

	private void handleScreen132(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				if (currentUnit.battleUnits != null) {
					currentUnit.battleUnits.removeAllElements();
					currentUnit.battleUnits = null;
				}
				if (menuList != null) {
					menuList.removeAllElements();
					menuList = null;
				}
				BattleFlags.attackerDone = false;
				BattleFlags.defenderDone = false;
				BattleFlags.attackerReady = false;
				BattleFlags.defenderReady = false;
				BattleFlags.round = 0;
				Kingdom.opponent.battleLost = false;
				currentUnit.battleLost = false;
				currentUnit.battleScore = 0;
				Kingdom.opponent.battleScore = 0;
				Main.setScreen((short) 29);
				break;
			default:
				break;
		}
	}

	private void handleScreen131(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				cursorIndex = 0;
				playSound(1, -1);
				Main.setScreen((short) 29);
				break;
			case -4:
			case -2:
				cursorIndex++;
				// Wraps through the party; an empty party would throw on the modulo.
				cursorIndex %= party.size();
				focusKingdom = (Kingdom) party.elementAt(cursorIndex);
				Drawer.loadPortrait(Drawer.units[focusKingdom.id].portrait);
				break;
			case -3:
			case -1:
				cursorIndex += party.size() - 1;
				cursorIndex %= party.size();
				focusKingdom = (Kingdom) party.elementAt(cursorIndex);
				Drawer.loadPortrait(Drawer.units[focusKingdom.id].portrait);
				break;
			default:
				break;
		}
	}

	private void handleScreen130(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				cursorIndex = 0;
				focusKingdom = (Kingdom) party.elementAt(cursorIndex);
				for (int i = 0; i < party.size(); i++) {
					Kingdom kingdom = (Kingdom) party.elementAt(i);
					kingdom.gold += kingdom.income;
					kingdom.income = 0;
				}
				Main.setScreen((short) 131);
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
				Main.setScreen((short) 130);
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
				Main.setScreen((short) 29);
				break;
			default:
				break;
		}
	}

	private void handleScreen127(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				// The toll set on the previous screen is paid only while gold covers twice the
				// city value; otherwise all gold goes to the opponent and a unit is lost as on the
				// toll screen.
				if (currentUnit.gold >= Drawer.cityValue(currentUnit.currentCity) * 2) {
					currentUnit.gold -= currentUnit.toll;
					Kingdom.opponent.gold += currentUnit.toll;
					if (currentUnit.gold <= 0) {
						currentUnit.gold = 0;
					}
					Main.setScreen((short) 29);
				} else if (currentUnit.units.size() > 1) {
					Kingdom.opponent.gold += currentUnit.gold;
					currentUnit.gold = 0;
					Unit unit = (Unit) currentUnit.units.elementAt(Drawer.random(1, currentUnit.units.size()));
					capturedUnit = unit;
					unit.owner = 7;
					unit.location = 100;
					unit.hired = false;
					currentUnit.units.removeElement(unit);
					Main.setScreen((short) 135);
				} else {
					eliminateKingdom(currentUnit);
				}
				if (currentUnit.battleUnits != null) {
					currentUnit.battleUnits.removeAllElements();
					currentUnit.battleUnits = null;
				}
				if (menuList != null) {
					menuList.removeAllElements();
					menuList = null;
				}
				BattleFlags.attackerDone = false;
				BattleFlags.defenderDone = false;
				BattleFlags.attackerReady = false;
				BattleFlags.defenderReady = false;
				BattleFlags.round = 0;
				Kingdom.opponent.battleLost = false;
				currentUnit.battleLost = false;
				currentUnit.battleScore = 0;
				Kingdom.opponent.battleScore = 0;
				break;
			default:
				break;
		}
	}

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
				Main.setScreen((short) 29);
				break;
			default:
				break;
		}
	}

	private void handleScreen95(int action) {
		switch (action) {
			case -7:
				currentUnit.turnDone = true;
				turnEnded = true;
				Main.setScreen((short) 20);
				break;
			case -6:
			case -5: {
				Kingdom first = (Kingdom) party.elementAt(0);
				currentUnit.toll = Drawer.cityValue(currentUnit.currentCity);
				if (currentUnit.gold > currentUnit.toll) {
					currentUnit.gold -= currentUnit.toll;
					first.gold += currentUnit.toll;
				} else {
					first.gold += currentUnit.gold;
					currentUnit.gold = 0;
				}
				if (currentUnit.gold <= 0) {
					currentUnit.gold = 0;
				}
				first.playCard(selectedCard, null, focusKingdom);
				break;
			}
			default:
				break;
		}
	}

	private void handleScreen94(int action) {
		switch (action) {
			case -7:
				Main.setScreen((short) 49);
				break;
			case -6:
			case -5: {
				currentUnit.cards.removeElement(selectedCard);
				Main.setScreen((short) 54);
				break;
			}
			default:
				break;
		}
	}

	private void handleScreen55(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				switch (selectedCard.id) {
					case 0: {
						currentUnit.cards.removeElement(selectedCard);
						currentUnit.turnDone = true;
						Main.setScreen((short) 20);
						return;
					}
					case 1: {
						currentUnit.extraMove = true;
						currentUnit.cards.removeElement(selectedCard);
						randomRoll = Drawer.random(1, 7);
						moveRequested = true;
						Kingdom.dice.diceValue = randomRoll;
						Kingdom.dice.begin();
						Kingdom.dice.setPosition((short) 0, (short) 0);
						Main.setScreen((short) 72);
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
				Main.setScreen((short) 31);
				break;
			default:
				break;
		}
	}

	private void handleScreen93(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				if (currentUnit.skipTurn) {
					currentUnit.skipTurn = false;
					currentUnit.arriveAt(currentUnit.position, currentUnit.currentCity);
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
				Main.setScreen((short) 31);
				break;
			default:
				break;
		}
	}

	private void handleScreen89(int action) {
		switch (action) {
			case -7:
				Main.setScreen((short) 33);
				break;
			case -6:
			case -5:
				if (cursorIndex == 0) {
					if (!soundEnabled) {
						soundEnabled = true;
						Main.engine.playSound(1, -1);
					}
				} else if (cursorIndex == 1 && soundEnabled) {
					soundEnabled = false;
					Main.engine.stopSounds();
				}
				Main.setScreen((short) 33);
				break;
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

	private void handleScreen45(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				Main.setScreen((short) 42);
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
				Main.setScreen((short) 29);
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
				Main.setScreen((short) 49);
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
				Main.setScreen((short) 27);
				break;
			default:
				break;
		}
	}

	private void handleScreen86(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				if (Main.stage > 9) {
					playSound(0, -1);
					Main.setScreen((short) 143);
					break;
				}
				playSound(1, -1);
				Main.setScreen((short) 142);
				break;
			default:
				break;
		}
	}

	private void handleScreen121(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				if (currentUnit.battleUnits == null) {
					currentUnit.battleUnits = new Vector<>();
				} else {
					currentUnit.battleUnits.removeAllElements();
				}
				if (Kingdom.opponent.battleUnits == null) {
					Kingdom.opponent.battleUnits = new Vector<>();
				} else {
					Kingdom.opponent.battleUnits.removeAllElements();
				}
				cursorIndex = 0;
				confirmIndex = 0;
				for (int i = 0; i < currentUnit.units.size(); i++) {
					((Unit) currentUnit.units.elementAt(i)).selected = false;
				}
				Main.setScreen((short) 103);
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
				Main.setScreen((short) 57);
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
				Main.setScreen((short) 58);
				break;
			default:
				break;
		}
	}

	private void handleScreen82(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				currentUnit.gold += currentUnit.bonus;
				if (!currentUnit.turnDone) {
					Main.setScreen((short) 20);
				} else {
					Main.setScreen((short) 29);
				}
				currentUnit.bonusTaken = true;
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
				Main.setScreen((short) 29);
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
				Main.setScreen((short) 29);
				break;
			default:
				break;
		}
	}

	private void handleScreen30(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5: {
				switch (selectedCard.id) {
					case 0:
						Main.setScreen((short) 29);
						break;
					case 1:
						currentUnit.extraMove = true;
						randomRoll = Drawer.random(1, 7);
						moveRequested = true;
						Kingdom.dice.diceValue = randomRoll;
						Kingdom.dice.begin();
						Kingdom.dice.setPosition((short) 0, (short) 0);
						Main.setScreen((short) 72);
						break;
					case 2:
						randomRoll = Drawer.random(1, 7);
						moveRequested = true;
						Kingdom.dice.diceValue = randomRoll;
						Kingdom.dice.begin();
						Kingdom.dice.setPosition((short) 0, (short) 0);
						Main.setScreen((short) 72);
						break;
					case 3:
						currentUnit.gold += Drawer.random(0, 5000);
						Main.setScreen((short) 29);
						break;
					case 4:
						Main.setScreen((short) 29);
						break;
					case 5: {
						int index = Drawer.random(0, currentUnit.cities.size());
						CityMap city = (CityMap) currentUnit.cities.elementAt(index);
						// Picks a random owned city; an empty city list makes the index and
						// elementAt fail.
						city.info.wealth += 2 * Drawer.cityGrowth(city);
						Main.setScreen((short) 29);
						break;
					}
					case 6: {
						int index = Drawer.random(0, currentUnit.cities.size());
						CityMap city = (CityMap) currentUnit.cities.elementAt(index);
						city.info.troops += Drawer.random(500, 2000);
						if (city.info.troops > city.info.maxTroops) {
							city.info.troops = city.info.maxTroops;
						}
						Main.setScreen((short) 29);
						break;
					}
					case 7:
						Main.setScreen((short) 29);
						break;
					case 8:
						Drawer.pickRival().skipTurn = true;
						break;
					case 9: {
						int amount = Drawer.random(500, 2000);
						currentUnit.gold += amount;
						Drawer.pickRival().gold -= amount;
						if (currentUnit.gold <= 0) {
							currentUnit.gold = 0;
						}
						break;
					}
					case 10: {
						CityMap city;
						// pick a random city not owned by the current kingdom
						do {
							// Retries until a city not owned by the current kingdom is found; if
							// the kingdom owns every city this never ends.
							city = renderer.map.cities[Drawer.random(0, renderer.map.cities.length)];
						} while (city.info.owner == currentUnit.id);
						city.info.wealth -= Drawer.random(500, 2000);
						break;
					}
					case 11: {
						CityMap city;
						do {
							city = renderer.map.cities[Drawer.random(0, renderer.map.cities.length)];
						} while (city.info.owner == currentUnit.id);
						city.info.troops -= Drawer.random(500, 2000);
						if (city.info.troops < 0) {
							city.info.troops = 0;
						}
						break;
					}
					default:
						break;
				}
				currentUnit.cards.removeElement(selectedCard);
				needsRedraw = true;
				break;
			}
			default:
				break;
		}
	}

	private void handleScreen115(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				for (int i = 0; i < menuList.size(); i++) {
					((Unit) menuList.elementAt(i)).selected = false;
				}
				if (currentUnit.battleUnits == null) {
					currentUnit.battleUnits = new Vector<>();
				} else {
					currentUnit.battleUnits.removeAllElements();
				}
				if (Kingdom.opponent.battleUnits == null) {
					Kingdom.opponent.battleUnits = new Vector<>();
				} else {
					Kingdom.opponent.battleUnits.removeAllElements();
				}
				Main.setScreen((short) 103);
				needsRedraw = true;
				break;
			default:
				break;
		}
	}

	private void handleScreen79(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				Drawer.scrollTop = 0;
				Main.setScreen((short) 31);
				break;
			case -6:
			case -5: {
				randomRoll = cursorIndex + 1;
				moveRequested = true;
				Kingdom.dice.diceValue = randomRoll;
				Kingdom.dice.begin();
				Kingdom.dice.setPosition((short) 0, (short) 0);
				currentUnit.cards.removeElement(selectedCard);
				Main.setScreen((short) 72);
				break;
			}
			case -4:
			case -2:
				cursorIndex++;
				cursorIndex %= 6;
				break;
			case -3:
			case -1:
				// Adding 5 and taking mod 6 steps back one of the six dice faces; the face chosen
				// is cursorIndex + 1.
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
				Main.setScreen((short) 29);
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
				Main.setScreen((short) 107);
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
				Main.setScreen((short) 23);
				break;
			default:
				break;
		}
	}

	private void handleScreen119(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				for (int i = 0; i < currentUnit.battleUnits.size(); i++) {
					Unit unit = (Unit) currentUnit.battleUnits.elementAt(i);
					if (unit.strength > unit.requiredStrength()) {
						currentUnit.leader = unit;
						break;
					}
					currentUnit.battleUnits.removeElement(unit);
				}
				currentUnit.battleUnits = null;
				Main.setScreen((short) 27);
				break;
			default:
				break;
		}
	}

	private void handleScreen118(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				if (actionMode == 0) {
					if (!Kingdom.opponent.human && !currentUnit.human) {
						Main.setScreen((short) 126);
					} else {
						Main.setScreen((short) 125);
					}
				} else if (actionMode == 1) {
					if (!currentUnit.battleLost) {
						// The toll is twice the city value, lowered to all remaining gold when
						// that is less.
						currentUnit.toll = Drawer.cityValue(currentUnit.currentCity) * 2;
						if (currentUnit.gold <= currentUnit.toll) {
							currentUnit.toll = currentUnit.gold;
						}
						Main.setScreen((short) 127);
					} else {
						Main.setScreen((short) 132);
					}
					currentUnit.currentCity.info.wealth -= Drawer.battleLoss(currentUnit.currentCity, Kingdom.opponent);
					Kingdom.opponent.recount();
				}
				playSound(1, -1);
				break;
			default:
				break;
		}
	}

	private void handleScreen116(int action) {
		switch (action) {
			case -6:
			case -5:
				playSound(3, -1);
				Main.setScreen((short) 105);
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
				Main.setScreen((short) 103);
				break;
			default:
				break;
		}
	}

	private void handleScreen103(int action) {
		switch (action) {
			case -7:
				for (int i = 0; i < menuList.size(); i++) {
					((Unit) menuList.elementAt(i)).selected = false;
				}
				if (currentUnit.battleUnits == null) {
					currentUnit.battleUnits = new Vector<>();
				} else {
					currentUnit.battleUnits.removeAllElements();
				}
				if (Kingdom.opponent.battleUnits == null) {
					Kingdom.opponent.battleUnits = new Vector<>();
				} else {
					Kingdom.opponent.battleUnits.removeAllElements();
				}
				if (Main.previousScreen == 49) {
					Main.setScreen((short) 49);
					break;
				}
				if (Main.previousScreen == 121) {
					Main.setScreen((short) 121);
				}
				break;
			case -6:
			case -5: {
				// the slot after the last unit is the confirm button
				if (confirmIndex == menuList.size()) {
					if (currentUnit.battleUnits == null) {
						currentUnit.battleUnits = new Vector<>();
					}
					if (actionMode == 1) {
						if (currentUnit.currentCity.info.firstGuard != -1) {
							Kingdom.opponent.battleUnits.addElement(Drawer.units[currentUnit.currentCity.info.firstGuard]);
							if (currentUnit.currentCity.info.secondGuard != -1) {
								Kingdom.opponent.battleUnits.addElement(Drawer.units[currentUnit.currentCity.info.secondGuard]);
								if (currentUnit.currentCity.info.thirdGuard != -1) {
									Kingdom.opponent.battleUnits.addElement(Drawer.units[currentUnit.currentCity.info.thirdGuard]);
								}
							}
						}
						// Empty guard slots are filled with unit 191 so each side always fields
						// exactly three units; rollShopUnits excludes the same index.
						while (Kingdom.opponent.battleUnits.size() < 3) {
							Unit unit = Drawer.units[191];
							Kingdom.opponent.battleUnits.addElement(unit);
						}
						for (int i = 0; i < Kingdom.opponent.battleUnits.size(); i++) {
							Unit unit = (Unit) Kingdom.opponent.battleUnits.elementAt(i);
						}
					} else if (!Kingdom.opponent.human) {
						Kingdom.opponent.chooseDefenders(currentUnit.currentCity, Kingdom.opponent);
					} else {
						currentUnit.chooseDefenders(currentUnit.currentCity, currentUnit);
					}
					while (currentUnit.battleUnits.size() < 3) {
						Unit unit = Drawer.units[191];
						currentUnit.battleUnits.addElement(unit);
					}
					while (Kingdom.opponent.battleUnits.size() < 3) {
						Unit unit = Drawer.units[191];
						Kingdom.opponent.battleUnits.addElement(unit);
					}
					currentUnit.power = Drawer.battlePower(currentUnit);
					Kingdom.opponent.power = Drawer.battlePower(Kingdom.opponent);
					for (int i = 0; i < menuList.size(); i++) {
						Unit unit = (Unit) menuList.elementAt(i);
						if (unit.selected) {
							unit.selected = !unit.selected;
						}
					}
					Main.setScreen((short) 116);
					break;
				}
				Unit unit = (Unit) menuList.elementAt(cursorIndex);
				if (currentUnit.human) {
					if (!unit.selected) {
						if (currentUnit.battleUnits.size() < 3) {
							unit.selected = true;
							currentUnit.battleUnits.addElement(unit);
							break;
						}
						Main.setScreen((short) 115);
						break;
					}
					unit.selected = false;
					currentUnit.battleUnits.removeElement(unit);
					break;
				}
				if (Kingdom.opponent.human) {
					if (!unit.selected) {
						if (Kingdom.opponent.battleUnits.size() < 3) {
							unit.selected = true;
							Kingdom.opponent.battleUnits.addElement(unit);
							break;
						}
						Main.setScreen((short) 115);
						break;
					}
					unit.selected = false;
					Kingdom.opponent.battleUnits.removeElement(unit);
				}
				break;
			}
			case -4:
			case -2:
				// Moving down from the confirm slot wraps confirmIndex to 0; moving onto the last
				// unit puts the cursor on the confirm slot instead of advancing.
				if (confirmIndex != (short) menuList.size()) {
					confirmIndex = cursorIndex;
				} else {
					confirmIndex %= menuList.size();
				}
				if (confirmIndex != menuList.size() - 1) {
					cursorIndex = moveCursor(-2, menuList.size(), Drawer.visibleRows, cursorIndex);
				} else {
					confirmIndex = (short) menuList.size();
				}
				focusUnit = (Unit) menuList.elementAt(cursorIndex);
				Drawer.resetPortrait();
				Drawer.cachedPortrait = null;
				Drawer.loadPortrait(focusUnit.portrait);
				Drawer.showDialog(Drawer.unitDescription(focusUnit.id));
				break;
			case -3:
			case -1:
				// Moving up from the confirm slot lands on the last unit and leaves cursorIndex
				// unchanged.
				if (confirmIndex != (short) menuList.size()) {
					confirmIndex = cursorIndex;
				}
				if (confirmIndex != menuList.size()) {
					cursorIndex = moveCursor(-1, menuList.size(), Drawer.visibleRows, cursorIndex);
					if (cursorIndex == menuList.size() - 1) {
						confirmIndex = (short) menuList.size();
					}
				} else {
					confirmIndex = (short) (menuList.size() - 1);
				}
				focusUnit = (Unit) menuList.elementAt(cursorIndex);
				Drawer.resetPortrait();
				Drawer.cachedPortrait = null;
				Drawer.loadPortrait(focusUnit.portrait);
				Drawer.showDialog(Drawer.unitDescription(focusUnit.id));
				break;
			default:
				break;
		}
	}

	private void handleScreen114(int action) {
		switch (action) {
			case -7:
				Main.setScreen((short) 109);
				break;
			case -6:
			case -5:
				// If several units are marked, the last marked one becomes the guard; the -5
				// handler on the picking screen clears all marks first so one stays.
				for (int i = 0; i < selectedUnits.size(); i++) {
					Unit unit = (Unit) selectedUnits.elementAt(i);
					if (unit.selected) {
						currentUnit.currentCity.info.thirdGuard = unit.id;
					}
				}
				// Starts at 1 so the leader in slot 0 is never removed when a guard is assigned.
				for (int i = 1; i < currentUnit.units.size(); i++) {
					Unit unit = (Unit) currentUnit.units.elementAt(i);
					if (unit.id == currentUnit.currentCity.info.thirdGuard) {
						currentUnit.units.removeElement(unit);
						break;
					}
				}
				selectedUnits.removeAllElements();
				Main.setScreen((short) 48);
				break;
			default:
				break;
		}
	}

	private void handleScreen113(int action) {
		switch (action) {
			case -7:
				Main.setScreen((short) 108);
				break;
			case -6:
			case -5:
				for (int i = 0; i < selectedUnits.size(); i++) {
					Unit unit = (Unit) selectedUnits.elementAt(i);
					if (unit.selected) {
						currentUnit.currentCity.info.secondGuard = unit.id;
					}
				}
				for (int i = 1; i < currentUnit.units.size(); i++) {
					Unit unit = (Unit) currentUnit.units.elementAt(i);
					if (unit.id == currentUnit.currentCity.info.secondGuard) {
						currentUnit.units.removeElement(unit);
						break;
					}
				}
				selectedUnits.removeAllElements();
				Main.setScreen((short) 48);
				break;
			default:
				break;
		}
	}

	private void handleScreen112(int action) {
		switch (action) {
			case -7:
				Main.setScreen((short) 107);
				break;
			case -6:
			case -5:
				for (int i = 0; i < selectedUnits.size(); i++) {
					Unit unit = (Unit) selectedUnits.elementAt(i);
					if (unit.selected) {
						currentUnit.currentCity.info.firstGuard = unit.id;
					}
				}
				for (int i = 1; i < currentUnit.units.size(); i++) {
					Unit unit = (Unit) currentUnit.units.elementAt(i);
					if (unit.id == currentUnit.currentCity.info.firstGuard) {
						currentUnit.units.removeElement(unit);
						break;
					}
				}
				selectedUnits.removeAllElements();
				Main.setScreen((short) 48);
				break;
			default:
				break;
		}
	}

	private void handleScreen110(int action) {
		switch (action) {
			case -7:
				Main.setScreen((short) 48);
				break;
			case -6:
			case -5:
				if (currentUnit.cities != null) {
					currentUnit.cities.removeElement(currentUnit.currentCity);
					currentUnit.currentCity.info.owner = 7;
					currentUnit.recount();
					currentUnit.troops += currentUnit.currentCity.info.troops;
				} else {
					currentUnit.recount();
					currentUnit.troops += currentUnit.currentCity.info.troops;
				}
				Main.setScreen((short) 29);
				break;
			default:
				break;
		}
	}

	private void handleScreen111(int action) {
		switch (action) {
			case -7:
				Main.setScreen((short) 48);
				break;
			case -6:
			case -5:
				if (currentUnit.currentCity.info.firstGuard != -1) {
					Drawer.units[currentUnit.currentCity.info.firstGuard].location = -1;
				}
				if (currentUnit.currentCity.info.secondGuard != -1) {
					Drawer.units[currentUnit.currentCity.info.secondGuard].location = -1;
				}
				if (currentUnit.currentCity.info.thirdGuard != -1) {
					Drawer.units[currentUnit.currentCity.info.thirdGuard].location = -1;
				}
				if (currentUnit.units.size() < 9) {
					if (currentUnit.reserveUnits == null) {
						currentUnit.reserveUnits = new Vector<>();
					}
					currentUnit.reserveUnits.addElement(Drawer.units[currentUnit.currentCity.info.firstGuard]);
				}
				if (currentUnit.units.size() < 9) {
					if (currentUnit.reserveUnits == null) {
						currentUnit.reserveUnits = new Vector<>();
					}
					currentUnit.reserveUnits.addElement(Drawer.units[currentUnit.currentCity.info.secondGuard]);
				}
				if (currentUnit.units.size() < 9) {
					if (currentUnit.reserveUnits == null) {
						currentUnit.reserveUnits = new Vector<>();
					}
					currentUnit.reserveUnits.addElement(Drawer.units[currentUnit.currentCity.info.thirdGuard]);
				}
				currentUnit.troops += currentUnit.currentCity.info.troops;
				Main.setScreen((short) 27);
				break;
			default:
				break;
		}
	}

	private void handleScreen109(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				selectedUnits.removeAllElements();
				Main.setScreen((short) 48);
				break;
			case -6:
				Main.setScreen((short) 114);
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

	private void handleScreen108(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				selectedUnits.removeAllElements();
				Main.setScreen((short) 48);
				break;
			case -6:
				Main.setScreen((short) 113);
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

	private void handleScreen107(int action) {
		switch (action) {
			case -7: {
				cursorIndex = 0;
				// Cancelling rebuilds the three guard slots from pendingUnits in order, then
				// returns former guards that were dropped to the roster, or to reserve once the
				// roster holds nine.
				short oldFirst = currentUnit.currentCity.info.firstGuard;
				short oldSecond = currentUnit.currentCity.info.secondGuard;
				short oldThird = currentUnit.currentCity.info.thirdGuard;
				currentUnit.currentCity.info.firstGuard = -1;
				currentUnit.currentCity.info.secondGuard = -1;
				currentUnit.currentCity.info.thirdGuard = -1;
				for (int i = 0; i < pendingUnits.size(); i++) {
					Unit unit = (Unit) pendingUnits.elementAt(i);
					switch (i) {
						case 0:
							if (currentUnit.currentCity.info.firstGuard == -1) {
								currentUnit.currentCity.info.firstGuard = unit.id;
								// Locations for guards are the city id minus 15, the same offset
								// applied when city types are set in loadStep.
								Drawer.units[currentUnit.currentCity.info.firstGuard].location = (byte) (currentUnit.currentCity.id - 15);
								unit.hired = true;
							}
							break;
						case 1:
							if (currentUnit.currentCity.info.secondGuard == -1) {
								currentUnit.currentCity.info.secondGuard = unit.id;
								Drawer.units[currentUnit.currentCity.info.secondGuard].location = (byte) (currentUnit.currentCity.id - 15);
								unit.hired = true;
							}
							break;
						case 2:
							if (currentUnit.currentCity.info.thirdGuard == -1) {
								currentUnit.currentCity.info.thirdGuard = unit.id;
								Drawer.units[currentUnit.currentCity.info.thirdGuard].location = (byte) (currentUnit.currentCity.id - 15);
								unit.hired = true;
							}
							break;
						default:
							break;
					}
					// Each new guard is removed from the field roster so a unit never sits both in
					// a city and in the roster.
					for (int j = 0; j < currentUnit.units.size(); j++) {
						Unit member = (Unit) currentUnit.units.elementAt(j);
						if (member.id == unit.id) {
							currentUnit.units.removeElement(member);
						}
					}
				}
				if (currentUnit.reserveUnits == null) {
					currentUnit.reserveUnits = new Vector<>();
				}
				for (int i = 0; i < selectedUnits.size(); i++) {
					Unit unit = (Unit) selectedUnits.elementAt(i);
					if ((unit.id == oldFirst || unit.id == oldSecond || unit.id == oldThird) && !unit.selected) {
						if (currentUnit.units.size() < 9) {
							unit.location = -1;
							currentUnit.units.addElement(unit);
						} else {
							unit.location = 99;
							currentUnit.reserveUnits.addElement(unit);
						}
					}
				}
				selectedUnits.removeAllElements();
				currentUnit.currentCity.info.defense = Drawer.cityDefense(currentUnit.currentCity);
				Main.setScreen((short) 48);
				break;
			}
			case -6:
			case -5: {
				Unit unit = (Unit) selectedUnits.elementAt(cursorIndex);
				if (!unit.selected) {
					if (pendingUnits.size() < 3) {
						unit.selected = !unit.selected;
						unit.previousLocation = unit.location;
						unit.location = (byte) (currentUnit.currentCity.id - 15);
						pendingUnits.addElement(unit);
						break;
					}
					Main.setScreen((short) 74);
					break;
				}
				unit.selected = !unit.selected;
				unit.previousLocation = unit.location;
				unit.location = -1;
				pendingUnits.removeElement(unit);
				break;
			}
			case -4:
			case -2:
				cursorIndex = moveCursor(-2, selectedUnits.size(), Drawer.visibleRows, cursorIndex);
				focusUnit = (Unit) selectedUnits.elementAt(cursorIndex);
				Drawer.resetPortrait();
				Drawer.loadPortrait(focusUnit.portrait);
				break;
			case -3:
			case -1:
				cursorIndex = moveCursor(-1, selectedUnits.size(), Drawer.visibleRows, cursorIndex);
				focusUnit = (Unit) selectedUnits.elementAt(cursorIndex);
				Drawer.resetPortrait();
				Drawer.loadPortrait(focusUnit.portrait);
				break;
			default:
				break;
		}
	}

	private void handleScreen48(int action) {
		switch (action) {
			case -7: {
				if (currentUnit.currentCity.info.firstGuard == -1) {
					Main.setScreen((short) 110);
					break;
				}
				int found = 0;
				if (currentUnit.cities == null) {
					currentUnit.cities = new Vector<>();
				}
				for (int i = 0; i < currentUnit.cities.size(); i++) {
					if (((CityMap) currentUnit.cities.elementAt(i)).id == currentUnit.currentCity.id) {
						found = 1;
						break;
					}
				}
				if (found == 0) {
					currentUnit.currentCity.info.owner = (byte) currentUnit.id;
					currentUnit.cities.addElement(currentUnit.currentCity);
					Main.setScreen((short) 123);
				} else {
					Main.setScreen((short) 29);
				}
				currentUnit.recount();
				break;
			}
			case -6:
			case -5:
				switch (cursorIndex) {
					case 0:
						cursorIndex = 0;
						foodTotal = currentUnit.troops + currentUnit.currentCity.info.troops;
						Main.setScreen((short) 106);
						return;
					case 1:
						cursorIndex = 0;
						if (selectedUnits == null) {
							selectedUnits = new Vector<>();
						} else {
							selectedUnits.removeAllElements();
						}
						if (currentUnit.currentCity.info.firstGuard != -1) {
							Drawer.units[currentUnit.currentCity.info.firstGuard].selected = true;
							selectedUnits.addElement(Drawer.units[currentUnit.currentCity.info.firstGuard]);
							pendingUnits.addElement(Drawer.units[currentUnit.currentCity.info.firstGuard]);
							Drawer.units[currentUnit.currentCity.info.firstGuard].location = (byte) (currentUnit.currentCity.id - 15);
						}
						if (currentUnit.currentCity.info.secondGuard != -1) {
							Drawer.units[currentUnit.currentCity.info.secondGuard].selected = true;
							selectedUnits.addElement(Drawer.units[currentUnit.currentCity.info.secondGuard]);
							pendingUnits.addElement(Drawer.units[currentUnit.currentCity.info.secondGuard]);
							Drawer.units[currentUnit.currentCity.info.secondGuard].location = (byte) (currentUnit.currentCity.id - 15);
						}
						if (currentUnit.currentCity.info.thirdGuard != -1) {
							Drawer.units[currentUnit.currentCity.info.thirdGuard].selected = true;
							selectedUnits.addElement(Drawer.units[currentUnit.currentCity.info.thirdGuard]);
							pendingUnits.addElement(Drawer.units[currentUnit.currentCity.info.thirdGuard]);
							Drawer.units[currentUnit.currentCity.info.thirdGuard].location = (byte) (currentUnit.currentCity.id - 15);
						}
						if (currentUnit.units.size() > 1) {
							for (int i = 1; i < currentUnit.units.size(); i++) {
								Unit unit = (Unit) currentUnit.units.elementAt(i);
								unit.selected = false;
								selectedUnits.addElement(unit);
							}
						}
						if (selectedUnits.size() > 0) {
							focusUnit = (Unit) selectedUnits.elementAt(0);
							Drawer.scrollTop = 0;
							Main.setScreen((short) 107);
							return;
						}
						Main.setScreen((short) 145);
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

	private void handleScreen106(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				cursorIndex = 0;
				currentUnit.currentCity.info.defense = Drawer.cityDefense(currentUnit.currentCity);
				Main.setScreen((short) 48);
				break;
			case -4:
				// Moves troops into the city in 100s; under 100 the remainder is moved. The last
				// check keeps the field army at least foodTotal minus the city cap, so no troops
				// vanish when the city is full.
				if (currentUnit.troops > 0) {
					if (currentUnit.troops < 100) {
						currentUnit.currentCity.info.troops += currentUnit.troops % 100;
						currentUnit.troops = 0;
					} else {
						currentUnit.currentCity.info.troops += 100;
						currentUnit.troops -= 100;
					}
					if (currentUnit.troops <= 0) {
						currentUnit.troops = 0;
					}
					if (currentUnit.currentCity.info.troops > currentUnit.currentCity.info.maxTroops) {
						currentUnit.currentCity.info.troops = currentUnit.currentCity.info.maxTroops;
					}
					if (currentUnit.troops < foodTotal - currentUnit.currentCity.info.maxTroops) {
						currentUnit.troops = foodTotal - currentUnit.currentCity.info.maxTroops;
					}
				}
				break;
			case -3:
				// Pulls 100 troops back to the field army, capped at the total that was present
				// when this screen opened.
				currentUnit.currentCity.info.troops -= 100;
				currentUnit.troops += 100;
				if (currentUnit.currentCity.info.troops <= 0) {
					currentUnit.currentCity.info.troops = 0;
				}
				if (currentUnit.troops > foodTotal) {
					currentUnit.troops = foodTotal;
				}
				break;
			case -2:
				currentUnit.currentCity.info.troops -= 10;
				currentUnit.troops += 10;
				if (currentUnit.currentCity.info.troops < 0) {
					currentUnit.currentCity.info.troops = 0;
				}
				if (currentUnit.troops > foodTotal) {
					currentUnit.troops = foodTotal;
				}
				break;
			case -1:
				if (currentUnit.troops > 0) {
					currentUnit.currentCity.info.troops += 10;
					currentUnit.troops -= 10;
					if (currentUnit.troops <= 0) {
						currentUnit.troops = 0;
					}
					if (currentUnit.currentCity.info.troops > currentUnit.currentCity.info.maxTroops) {
						currentUnit.currentCity.info.troops = currentUnit.currentCity.info.maxTroops;
					}
					if (currentUnit.troops < foodTotal - currentUnit.currentCity.info.maxTroops) {
						currentUnit.troops = foodTotal - currentUnit.currentCity.info.maxTroops;
					}
				}
				break;
			default:
				break;
		}
	}

	private void handleScreen104(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				Main.setScreen((short) 49);
				break;
			default:
				break;
		}
	}

	private void handleScreen100(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				Drawer.scrollTop = 0;
				cursorIndex = 0;
				for (int i = 0; i < currentUnit.units.size(); i++) {
					((Unit) currentUnit.units.elementAt(i)).selected = false;
				}
				if (currentUnit.human) {
					Main.setScreen((short) 103);
				}
				break;
			default:
				break;
		}
	}

	private void handleScreen102(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				// Not enough gold: all gold goes to the opponent and a random non-leader unit
				// (index 1 or up) is freed; with only the leader left the kingdom is eliminated.
				if (currentUnit.gold < currentUnit.toll) {
					Kingdom.opponent.gold += currentUnit.gold;
					currentUnit.gold = 0;
					if (currentUnit.units.size() > 1) {
						Unit unit = (Unit) currentUnit.units.elementAt(Drawer.random(1, currentUnit.units.size()));
						capturedUnit = unit;
						unit.owner = 7;
						unit.location = 100;
						unit.hired = false;
						currentUnit.units.removeElement(unit);
						Main.setScreen((short) 135);
					} else {
						eliminateKingdom(currentUnit);
					}
				} else {
					currentUnit.gold -= currentUnit.toll;
					Kingdom.opponent.gold += currentUnit.toll;
					if (currentUnit.gold <= 0) {
						currentUnit.gold = 0;
					}
					Main.setScreen((short) 29);
				}
				clearBattleSelection();
				break;
			default:
				break;
		}
	}

	private void handleScreen101(int action) {
		switch (action) {
			case -7:
				Main.setScreen((short) 49);
				break;
			case -6:
			case -5:
				for (int i = 0; i < party.size(); i++) {
					Kingdom kingdom = (Kingdom) party.elementAt(i);
					if (!kingdom.human && kingdom.id == currentUnit.currentCity.info.owner) {
						Kingdom.opponent = kingdom;
					}
				}
				currentUnit.troops -= currentUnit.captureTroops;
				currentUnit.gold -= currentUnit.captureGold;
				if (currentUnit.troops <= 0) {
					currentUnit.troops = 0;
				}
				if (currentUnit.gold <= 0) {
					currentUnit.gold = 0;
				}
				if (currentUnit.currentCity.info.firstGuard != -1) {
					Drawer.units[currentUnit.currentCity.info.firstGuard].selected = false;
					if (Kingdom.opponent.units.size() < 9) {
						Drawer.units[currentUnit.currentCity.info.firstGuard].location = -1;
						Kingdom.opponent.units.addElement(Drawer.units[currentUnit.currentCity.info.firstGuard]);
					} else {
						Drawer.units[currentUnit.currentCity.info.firstGuard].location = 99;
						Kingdom.opponent.reserveUnits.addElement(Drawer.units[currentUnit.currentCity.info.firstGuard]);
					}
					if (currentUnit.currentCity.info.secondGuard != -1) {
						Drawer.units[currentUnit.currentCity.info.secondGuard].selected = false;
						if (Kingdom.opponent.units.size() < 9) {
							Drawer.units[currentUnit.currentCity.info.secondGuard].location = -1;
							Kingdom.opponent.units.addElement(Drawer.units[currentUnit.currentCity.info.secondGuard]);
						} else {
							Drawer.units[currentUnit.currentCity.info.secondGuard].location = 99;
							Kingdom.opponent.reserveUnits.addElement(Drawer.units[currentUnit.currentCity.info.secondGuard]);
						}
						if (currentUnit.currentCity.info.thirdGuard != -1) {
							Drawer.units[currentUnit.currentCity.info.thirdGuard].selected = false;
							if (Kingdom.opponent.units.size() < 9) {
								Drawer.units[currentUnit.currentCity.info.thirdGuard].location = -1;
								Kingdom.opponent.units.addElement(Drawer.units[currentUnit.currentCity.info.thirdGuard]);
							} else {
								Drawer.units[currentUnit.currentCity.info.thirdGuard].location = 99;
								Kingdom.opponent.reserveUnits.addElement(Drawer.units[currentUnit.currentCity.info.thirdGuard]);
							}
							currentUnit.currentCity.info.thirdGuard = -1;
						}
						currentUnit.currentCity.info.secondGuard = -1;
					}
					currentUnit.currentCity.info.firstGuard = -1;
				}
				currentUnit.currentCity.info.troops = 0;
				for (int i = 0; i < Kingdom.opponent.cities.size(); i++) {
					CityMap city = (CityMap) Kingdom.opponent.cities.elementAt(i);
					if (city.id == currentUnit.currentCity.id) {
						Kingdom.opponent.cities.removeElement(city);
					}
				}
				currentUnit.currentCity.info.wealth = Drawer.initialCityWealth(currentUnit.currentCity);
				playSound(4, -1);
				Main.setScreen((short) 137);
				break;
			default:
				break;
		}
	}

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
							if (!kingdom.human) {
								i++;
								continue;
							}
							for (int j = 0; j < kingdom.units.size(); j++) {
								Unit unit = (Unit) kingdom.units.elementAt(j);
								menuList.addElement(unit);
							}
							break;
						}
						for (int j = 0; j < party.size(); j++) {
							Kingdom kingdom = (Kingdom) party.elementAt(j);
							if (!kingdom.human && currentUnit.currentCity.info.owner == kingdom.id) {
								Kingdom.opponent = kingdom;
								break;
							}
						}
						// Reads the first entry only to fail fast on an empty list; focusUnit is
						// replaced right after.
						focusUnit = (Unit) menuList.elementAt(0);
						actionMode = 1;
						focusUnit = null;
						focusUnit = new Unit();
						Drawer.scrollTop = 0;
						if (currentUnit.battleUnits == null) {
							currentUnit.battleUnits = new Vector<>();
						} else {
							currentUnit.battleUnits.removeAllElements();
						}
						if (Kingdom.opponent.battleUnits == null) {
							Kingdom.opponent.battleUnits = new Vector<>();
						} else {
							Kingdom.opponent.battleUnits.removeAllElements();
						}
						Main.setScreen((short) 103);
						break;
					}
					case 1:
						if (Drawer.captureTroopCost(currentUnit.currentCity, currentUnit) <= currentUnit.troops
								&& Drawer.captureGoldCost(currentUnit.currentCity) <= currentUnit.gold) {
							currentUnit.captureTroops = Drawer.captureTroopCost(currentUnit.currentCity, currentUnit);
							currentUnit.captureGold = Drawer.captureGoldCost(currentUnit.currentCity);
							Main.setScreen((short) 101);
							break;
						}
						Main.setScreen((short) 122);
						break;
					case 2:
						currentUnit.toll = Drawer.cityValue(currentUnit.currentCity);
						for (int i = 0; i < party.size(); i++) {
							Kingdom kingdom = (Kingdom) party.elementAt(i);
							if (!kingdom.human && currentUnit.currentCity.info.owner == kingdom.id) {
								Kingdom.opponent = kingdom;
								break;
							}
						}
						Main.setScreen((short) 102);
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
				cursorIndex += 2;
				cursorIndex %= 3;
				break;
			default:
				break;
		}
	}

	private void handleScreen71(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				for (int i = 0; i < selectedUnits.size(); i++) {
					((Unit) selectedUnits.elementAt(i)).selected = false;
				}
				selectedUnits = null;
				Main.setScreen((short) 27);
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
				Main.setScreen((short) 63);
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
				Main.setScreen((short) 71);
				break;
			default:
				break;
		}
	}

	private void handleScreen69(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				for (int i = 0; i < selectedUnits.size(); i++) {
					((Unit) selectedUnits.elementAt(i)).selected = false;
				}
				selectedUnits.removeAllElements();
				Main.setScreen((short) 63);
				break;
			default:
				break;
		}
	}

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
				Drawer.scrollTop = 0;
				Main.setScreen((short) 62);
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
				Main.setScreen((short) 27);
				break;
			default:
				break;
		}
	}

	private void handleScreen67(int action) {
		switch (action) {
			case -7:
				for (int i = 0; i < selectedUnits.size(); i++) {
					((Unit) selectedUnits.elementAt(i)).selected = false;
				}
				menuList.removeAllElements();
				cursorIndex = 0;
				Drawer.scrollTop = 0;
				currentUnit.recruitTroops = 0;
				currentUnit.recruitGold = 0;
				Main.setScreen((short) 62);
				break;
			case -6:
			case -5:
				currentUnit.troops += currentUnit.recruitTroops;
				currentUnit.gold -= currentUnit.recruitGold;
				if (currentUnit.gold <= 0) {
					currentUnit.gold = 0;
				}
				currentUnit.recruitTroops = 0;
				currentUnit.recruitGold = 0;
				for (int i = 0; i < selectedUnits.size(); i++) {
					((Unit) selectedUnits.elementAt(i)).selected = false;
				}
				Main.setScreen((short) 29);
				break;
			default:
				break;
		}
	}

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
				Drawer.scrollTop = 0;
				Main.setScreen((short) 62);
				break;
			default:
				break;
		}
	}

	private void handleScreen63(int action) {
		switch (action) {
			case -7:
				if (selectedUnits.size() == 0) {
					Main.setScreen((short) 24);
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
					Main.setScreen((short) 69);
					break;
				}
				Main.setScreen((short) 70);
				break;
			case -5:
				if (selectedUnits.size() < 3) {
					Unit unit = (Unit) currentUnit.units.elementAt(cursorIndex);
					if (!unit.selected) {
						unit.selected = true;
						selectedUnits.addElement(unit);
						break;
					}
					unit.selected = false;
					selectedUnits.removeElement(unit);
					break;
				}
				Main.setScreen((short) 68);
				break;
			case -4:
			case -2:
				// index 0 is skipped
				cursorIndex++;
				cursorIndex %= currentUnit.units.size();
				if (cursorIndex == 0) {
					cursorIndex++;
					cursorIndex %= currentUnit.units.size();
				}
				break;
			case -3:
			case -1:
				cursorIndex += currentUnit.units.size() - 1;
				cursorIndex %= currentUnit.units.size();
				if (cursorIndex == 0) {
					cursorIndex += currentUnit.units.size() - 1;
					cursorIndex %= currentUnit.units.size();
				}
				break;
			default:
				break;
		}
	}

	private void handleScreen62(int action) {
		switch (action) {
			case -7:
				if (menuList.size() == 0) {
					menuList.removeAllElements();
					Main.setScreen((short) 24);
				} else {
					for (int i = 0; i < selectedUnits.size(); i++) {
						((Unit) selectedUnits.elementAt(i)).selected = false;
					}
					menuList.removeAllElements();
					cursorIndex = 0;
				}
				currentUnit.recruitTroops = 0;
				currentUnit.recruitGold = 0;
				break;
			case -6:
			case -5: {
				// Costs are totalled only at confirm time; recruitTroops and recruitGold are
				// zeroed again when leaving this screen or after paying.
				if (confirmIndex == selectedUnits.size()) {
					for (int i = 0; i < selectedUnits.size(); i++) {
						Unit unit = (Unit) selectedUnits.elementAt(i);
						if (unit.selected) {
							currentUnit.recruitTroops += Drawer.unitTroopCost(unit);
							currentUnit.recruitGold += Drawer.unitGoldCost(unit);
						}
					}
					if (menuList.size() == 0) {
						Main.setScreen((short) 65);
						break;
					}
					// Equal gold and cost still fails, so recruiting needs strictly more gold than
					// the cost.
					if (currentUnit.gold <= currentUnit.recruitGold) {
						Main.setScreen((short) 65);
						break;
					}
					Main.setScreen((short) 67);
					break;
				}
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
				Main.setScreen((short) 64);
				break;
			}
			case -4:
			case -2:
				// Same confirm-slot cursor scheme as the unit select screen, with selectedUnits as
				// the list.
				if (confirmIndex != (short) selectedUnits.size()) {
					confirmIndex = cursorIndex;
				} else {
					confirmIndex %= selectedUnits.size();
				}
				if (confirmIndex != selectedUnits.size() - 1) {
					cursorIndex = moveCursor(-2, selectedUnits.size(), Drawer.visibleRows, cursorIndex);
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
					cursorIndex = moveCursor(-1, selectedUnits.size(), Drawer.visibleRows, cursorIndex);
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

	private void handleScreen24(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				playSound(1, -1);
				Main.setScreen((short) 29);
				break;
			case -6:
			case -5: {
				cursorIndex = 0;
				if (selectedUnits == null) {
					selectedUnits = new Vector<>();
				} else {
					selectedUnits.removeAllElements();
				}
				for (int i = 0; i < currentUnit.units.size(); i++) {
					Unit unit = (Unit) currentUnit.units.elementAt(i);
					selectedUnits.addElement(unit);
				}
				if (menuList != null) {
					menuList.removeAllElements();
				} else {
					menuList = new Vector<>();
				}
				Unit unit = (Unit) currentUnit.units.elementAt(0);
				unit.selected = true;
				menuList.addElement(unit);
				cursorIndex = 0;
				confirmIndex = 0;
				mercenaryCount = (byte) Drawer.random(1, 4);
				reserveGold = (short) Drawer.random(8, 12);
				Main.setScreen((short) 62);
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
				Main.setScreen((short) 27);
				break;
			default:
				break;
		}
	}

	private void handleScreen61(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				currentUnit.visitedShop = true;
				cursorIndex = 0;
				Main.setScreen((short) 23);
				break;
			default:
				break;
		}
	}

	private void handleScreen58(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				currentUnit.units.removeAllElements();
				currentUnit.units.addElement(Drawer.units[currentUnit.id]);
				if (currentUnit.reserveUnits == null) {
					currentUnit.reserveUnits = new Vector<>();
				} else {
					currentUnit.reserveUnits.removeAllElements();
				}
				for (int i = 0; i < shopList.size(); i++) {
					Unit unit = (Unit) shopList.elementAt(i);
					if (unit.location == -1) {
						currentUnit.units.addElement(unit);
					}
					if (unit.location == 99) {
						currentUnit.reserveUnits.addElement(unit);
					}
				}
				Main.setScreen((short) 23);
				break;
			case -6:
			case -5: {
				Unit unit = (Unit) shopList.elementAt(cursorIndex);
				if (unit.location == -1) {
					if (unit.previousLocation == -1) {
						unit.location = 99;
					} else {
						unit.location = unit.previousLocation;
					}
					currentUnit.units.removeElement(unit);
					break;
				}
				if (unit.location != 99 && unit.location != 100) {
					break;
				}
				unit.previousLocation = unit.location;
				if (currentUnit.units.size() < 9) {
					unit.location = -1;
					currentUnit.units.addElement(unit);
					break;
				}
				Main.setScreen((short) 83);
				break;
			}
			case -4:
			case -2:
				cursorIndex = moveCursor(-2, shopList.size(), Drawer.visibleRows, cursorIndex);
				focusUnit = (Unit) shopList.elementAt(cursorIndex);
				Drawer.resetPortrait();
				Drawer.loadPortrait(focusUnit.portrait);
				break;
			case -3:
			case -1:
				cursorIndex = moveCursor(-1, shopList.size(), Drawer.visibleRows, cursorIndex);
				focusUnit = (Unit) shopList.elementAt(cursorIndex);
				Drawer.resetPortrait();
				Drawer.loadPortrait(focusUnit.portrait);
				break;
			default:
				break;
		}
	}

	private void handleScreen57(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				Main.setScreen((short) 23);
				break;
			case -6:
			case -5:
				if (unitPool.size() > 0) {
					currentUnit.recruit();
				}
				break;
			case -4:
			case -2:
				cursorIndex = moveCursor(-2, unitPool.size(), Drawer.visibleRows, cursorIndex);
				if (unitPool.size() > 0) {
					focusUnit = (Unit) unitPool.elementAt(cursorIndex);
					Drawer.resetPortrait();
					Drawer.loadPortrait(focusUnit.portrait);
				}
				break;
			case -3:
			case -1:
				cursorIndex = moveCursor(-1, unitPool.size(), Drawer.visibleRows, cursorIndex);
				if (unitPool.size() > 0) {
					focusUnit = (Unit) unitPool.elementAt(cursorIndex);
					Drawer.resetPortrait();
					Drawer.loadPortrait(focusUnit.portrait);
				}
				break;
			default:
				break;
		}
	}

	private void handleScreen23(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				currentUnit.visitedShop = false;
				playSound(1, -1);
				for (int i = 0; i < unitPool.size(); i++) {
					Unit unit = (Unit) unitPool.elementAt(i);
					unit.hired = false;
					System.out.println(new StringBuffer().append("tempCard._inheroshop__").append(unit.id).toString());
				}
				Main.setScreen((short) 29);
				break;
			case -6:
			case -5:
				switch (cursorIndex) {
					case 0:
						cursorIndex = 0;
						if (shopList == null) {
							shopList = new Vector<>();
						} else {
							shopList.removeAllElements();
						}
						for (int i = 1; i < currentUnit.units.size(); i++) {
							Unit unit = (Unit) currentUnit.units.elementAt(i);
							unit.previousLocation = unit.location;
							shopList.addElement(unit);
						}
						if (currentUnit.reserveUnits != null) {
							for (int i = 0; i < currentUnit.reserveUnits.size(); i++) {
								Unit unit = (Unit) currentUnit.reserveUnits.elementAt(i);
								shopList.addElement(unit);
							}
						}
						focusUnit = (Unit) shopList.elementAt(0);
						Drawer.scrollTop = 0;
						Main.setScreen((short) 58);
						return;
					case 1:
						if (currentUnit.visitedShop) {
							Main.setScreen((short) 73);
							return;
						}
						Drawer.scrollTop = 0;
						cursorIndex = 0;
						Main.setScreen((short) 57);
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
				Drawer.scrollTop = 0;
				cursorIndex = 0;
				Main.setScreen((short) 31);
				break;
			default:
				break;
		}
	}

	private void handleScreen54(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				if (!currentUnit.human) {
					if (selectedCard.id != 0) {
						if (selectedCard.id != 7 && selectedCard.id != 4) {
							randomRoll = Drawer.random(1, 7);
							Kingdom.dice.diceValue = randomRoll;
							Kingdom.dice.begin();
							Kingdom.dice.setPosition((short) 0, (short) 0);
							Main.setScreen((short) 72);
							break;
						}
						Main.setScreen((short) 29);
						break;
					}
					currentUnit.turnDone = true;
					Main.setScreen((short) 20);
					break;
				}
				if (selectedCard.id != 4 && selectedCard.id != 7) {
					switch (selectedCard.id) {
						case 0:
							Main.setScreen((short) 20);
							break;
						case 1:
						case 3:
						case 5:
						case 6:
						case 8:
						case 9:
						case 10:
						case 11:
							Main.setScreen((short) 31);
							break;
						case 2:
							Main.setScreen((short) 79);
							break;
						default:
							break;
					}
					Drawer.scrollTop = 0;
					cursorIndex = 0;
					break;
				}
				Main.setScreen((short) 29);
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
				Main.setScreen((short) 50);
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
				Main.setScreen(Main.previousScreen);
				break;
			default:
				break;
		}
	}

	private void handleScreen51(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				Main.setScreen((short) 22);
				break;
			case -6:
			case -5:
				currentUnit.sellCard();
				break;
			case -4:
			case -2:
				Drawer.textScroll = 0;
				cursorIndex = moveCursor(-2, currentUnit.cards.size(), Drawer.visibleRows, cursorIndex);
				break;
			case -3:
			case -1:
				Drawer.textScroll = 0;
				cursorIndex = moveCursor(-1, currentUnit.cards.size(), Drawer.visibleRows, cursorIndex);
				break;
			default:
				break;
		}
	}

	private void handleScreen50(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				Main.setScreen((short) 22);
				break;
			case -6:
			case -5:
				currentUnit.buyCard();
				break;
			case -4:
			case -2:
				Drawer.textScroll = 0;
				cursorIndex = moveCursor(-2, cardDeck.size(), Drawer.visibleRows, cursorIndex);
				break;
			case -3:
			case -1:
				Drawer.textScroll = 0;
				cursorIndex = moveCursor(-1, cardDeck.size(), Drawer.visibleRows, cursorIndex);
				break;
			default:
				break;
		}
	}

	private void handleScreen22(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				playSound(1, -1);
				Main.setScreen((short) 29);
				break;
			case -6:
			case -5:
				switch (cursorIndex) {
					case 0:
						cursorIndex = 0;
						Main.setScreen((short) 50);
						Drawer.scrollTop = 0;
						return;
					case 1:
						cursorIndex = 0;
						Main.setScreen((short) 51);
						Drawer.scrollTop = 0;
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
				Main.setScreen((short) 42);
				break;
			default:
				break;
		}
	}

	private void handleScreen43(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				Main.setScreen((short) 33);
				break;
			case -6:
			case -5:
				if (Drawer.saveKingdoms[cursorIndex] != -1) {
					Session.slot = (byte) cursorIndex;
					battlePhase = Drawer.saveModes[cursorIndex];
					if (battlePhase == 1) {
						chosenIndex = Drawer.saveKingdoms[cursorIndex];
					}
					baseMenu = Drawer.saveCursors[Session.slot][0];
					menuExtra = Drawer.saveCursors[Session.slot][1];
					Main.mapId = (short) Drawer.saveMaps[Session.slot];
					Session.loadingSave = true;
					Main.setScreen((short) 28);
				}
				break;
			case -4:
			case -2:
				cursorIndex = moveCursor(-2, 6, Drawer.visibleRows, cursorIndex);
				break;
			case -3:
			case -1:
				cursorIndex = moveCursor(-1, 6, Drawer.visibleRows, cursorIndex);
				break;
			default:
				break;
		}
	}

	private void handleScreen42(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				Main.setScreen((short) 33);
				break;
			case -6:
			case -5:
				Session.slot = (byte) cursorIndex;
				Main.loadStep = 0;
				Main.setScreen((short) 45);
				break;
			case -4:
			case -2:
				cursorIndex = moveCursor(-2, 6, Drawer.visibleRows, cursorIndex);
				break;
			case -3:
			case -1:
				cursorIndex = moveCursor(-1, 6, Drawer.visibleRows, cursorIndex);
				break;
			default:
				break;
		}
	}

	private void handleScreen41(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				selectedCity = null;
				cityList.removeAllElements();
				cityList = null;
				cursorIndex = 0;
				Main.setScreen((short) 32);
				break;
			case -4:
			case -2:
				cursorIndex = moveCursor(-2, cityList.size(), Drawer.visibleRows, cursorIndex);
				selectedCity = (CityMap) cityList.elementAt(cursorIndex);
				if (selectedCity.cityIndex != -1) {
					selectedCity.value = Drawer.cityValue(selectedCity);
					break;
				}
				selectedCity.value = 0;
				break;
			case -3:
			case -1:
				cursorIndex = moveCursor(-1, cityList.size(), Drawer.visibleRows, cursorIndex);
				selectedCity = (CityMap) cityList.elementAt(cursorIndex);
				if (selectedCity.cityIndex != -1) {
					selectedCity.value = Drawer.cityValue(selectedCity);
					break;
				}
				selectedCity.value = 0;
				break;
			default:
				break;
		}
	}

	private void handleScreen40(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				cursorIndex = 0;
				focusUnit = null;
				menuPool.removeAllElements();
				menuPool = null;
				Main.setScreen((short) 32);
				break;
			case -4:
			case -2:
				cursorIndex = moveCursor(-2, menuPool.size(), Drawer.visibleRows, cursorIndex);
				focusUnit = (Unit) menuPool.elementAt(cursorIndex);
				Drawer.resetPortrait();
				Drawer.loadPortrait(focusUnit.portrait);
				break;
			case -3:
			case -1:
				cursorIndex = moveCursor(-1, menuPool.size(), Drawer.visibleRows, cursorIndex);
				focusUnit = (Unit) menuPool.elementAt(cursorIndex);
				Drawer.resetPortrait();
				Drawer.loadPortrait(focusUnit.portrait);
				break;
			default:
				break;
		}
	}

	private void handleScreen39(int action) {
		switch (action) {
			case -7:
			case -6:
			case -5:
				cursorIndex = 0;
				Main.setScreen((short) 32);
				break;
			case -4:
			case -2:
				cursorIndex++;
				cursorIndex %= party.size();
				focusKingdom = (Kingdom) party.elementAt(cursorIndex);
				Drawer.resetPortrait();
				Drawer.cachedPortrait = null;
				Drawer.loadPortrait(Drawer.units[focusKingdom.id].portrait);
				break;
			case -3:
			case -1:
				cursorIndex += party.size() - 1;
				cursorIndex %= party.size();
				focusKingdom = (Kingdom) party.elementAt(cursorIndex);
				Drawer.resetPortrait();
				Drawer.cachedPortrait = null;
				Drawer.loadPortrait(Drawer.units[focusKingdom.id].portrait);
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
				Main.setScreen((short) 32);
				break;
			default:
				break;
		}
	}

	private void handleScreen37(int action) {
		switch (action) {
			case -7:
				subIndex = 0;
				menuCities.removeAllElements();
				menuCities = null;
				Main.setScreen((short) 31);
				break;
			case -6:
			case -5:
				for (int i = 0; i < party.size(); i++) {
					Kingdom kingdom = (Kingdom) party.elementAt(i);
					if (kingdom.id == selectedCity.info.owner) {
						focusKingdom = kingdom;
					}
				}
				currentUnit.playCard(selectedCard, selectedCity, null);
				break;
			case -4:
			case -2:
				cursorIndex = moveCursor(-2, menuCities.size(), Drawer.visibleRows, cursorIndex);
				selectedCity = (CityMap) menuCities.elementAt(cursorIndex);
				break;
			case -3:
			case -1:
				cursorIndex = moveCursor(-1, menuCities.size(), Drawer.visibleRows, cursorIndex);
				selectedCity = (CityMap) menuCities.elementAt(cursorIndex);
				break;
			default:
				break;
		}
	}

	private void handleScreen34(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				Drawer.scrollTop = 0;
				Main.setScreen((short) 31);
				break;
			case -6:
			case -5:
				currentUnit.playCard(selectedCard, selectedCity, null);
				break;
			case -4:
			case -2:
				cursorIndex = moveCursor(-2, currentUnit.cities.size(), Drawer.visibleRows, cursorIndex);
				selectedCity = (CityMap) currentUnit.cities.elementAt(cursorIndex);
				break;
			case -3:
			case -1:
				cursorIndex = moveCursor(-1, currentUnit.cities.size(), Drawer.visibleRows, cursorIndex);
				selectedCity = (CityMap) currentUnit.cities.elementAt(cursorIndex);
				break;
			default:
				break;
		}
	}

	private void handleScreen35(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				Drawer.scrollTop = 0;
				Main.setScreen((short) 31);
				break;
			case -6:
			case -5:
				currentUnit.playCard(selectedCard, null, focusKingdom);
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

	private void handleScreen33(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				Main.setScreen((short) 27);
				break;
			case -6:
			case -5:
				switch (cursorIndex) {
					case 0:
						cursorIndex = 0;
						Drawer.scrollTop = 0;
						Main.setScreen((short) 42);
						break;
					case 1:
						Drawer.scrollTop = 0;
						Main.setScreen((short) 43);
						break;
					case 2:
						cursorIndex = 0;
						Main.setScreen((short) 89);
						break;
					case 3:
						for (int i = 0; i < party.size(); i++) {
							((Kingdom) party.elementAt(i)).inPlay = false;
						}
						tabIndex = 0;
						Main.setScreen((short) 14);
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

	private void handleScreen32(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				Main.setScreen((short) 27);
				break;
			case -6:
			case -5:
				switch (cursorIndex) {
					case 0:
						cursorIndex = 0;
						Main.setScreen((short) 38);
						break;
					case 1:
						cursorIndex = 0;
						focusKingdom = (Kingdom) party.elementAt(cursorIndex);
						Main.setScreen((short) 39);
						break;
					case 2:
						cursorIndex = 0;
						if (menuPool == null) {
							menuPool = new Vector<>();
						} else {
							menuPool.removeAllElements();
						}
						for (int i = 0; i < party.size(); i++) {
							Kingdom kingdom = (Kingdom) party.elementAt(i);
							for (int j = 0; j < kingdom.units.size(); j++) {
								Unit unit = (Unit) kingdom.units.elementAt(j);
								menuPool.addElement(unit);
							}
							if (kingdom.reserveUnits != null && kingdom.reserveUnits.size() > 0) {
								for (int j = 0; j < kingdom.reserveUnits.size(); j++) {
									Unit unit = (Unit) kingdom.reserveUnits.elementAt(j);
									menuPool.addElement(unit);
								}
							}
							if (kingdom.cities != null && kingdom.cities.size() > 0) {
								for (int j = 0; j < kingdom.cities.size(); j++) {
									CityMap city = (CityMap) kingdom.cities.elementAt(j);
									if (city.info.firstGuard != -1) {
										menuPool.addElement(Drawer.units[city.info.firstGuard]);
										if (city.info.secondGuard != -1) {
											menuPool.addElement(Drawer.units[city.info.secondGuard]);
											if (city.info.thirdGuard != -1) {
												menuPool.addElement(Drawer.units[city.info.thirdGuard]);
											}
										}
									}
								}
							}
						}
						if (focusUnit == null) {
							focusUnit = new Unit();
						}
						focusUnit = (Unit) menuPool.elementAt(0);
						Drawer.scrollTop = 0;
						Main.setScreen((short) 40);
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
						for (int i = 0; i < renderer.map.cities.length; i++) {
							if (renderer.map.cities[i].cityIndex != -1) {
								cityList.addElement(renderer.map.cities[i]);
							}
						}
						// Requires at least one real city on the map, or elementAt(0) throws.
						selectedCity = (CityMap) cityList.elementAt(0);
						Drawer.scrollTop = 0;
						Main.setScreen((short) 41);
						break;
					case 4:
						cursorIndex = 0;
						savedMapX = Kingdom.scrollX;
						savedMapY = Kingdom.scrollY;
						Main.setScreen((short) 98);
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

	private void handleScreen31(int action) {
		switch (action) {
			case -7:
				cursorIndex = 0;
				Main.setScreen((short) 27);
				break;
			case -6:
			case -5:
				if (currentUnit.cards.size() > 0) {
					selectedCard = (UnitInfo) currentUnit.cards.elementAt(cursorIndex);
					if (selectedCard.id != 4 && selectedCard.id != 7) {
						switch (selectedCard.targetType) {
							case 0:
								currentUnit.playCard(selectedCard, null, null);
								break;
							case 1:
								if (currentUnit.cities != null && currentUnit.cities.size() != 0) {
									cursorIndex = 0;
									selectedCity = (CityMap) currentUnit.cities.elementAt(0);
									Drawer.scrollTop = 0;
									Main.setScreen((short) 34);
									break;
								}
								Main.setScreen((short) 56);
								break;
							case 2:
								cursorIndex = 0;
								menuList = null;
								menuList = new Vector<>();
								for (int i = 0; i < party.size(); i++) {
									Kingdom kingdom = (Kingdom) party.elementAt(i);
									if (!kingdom.human) {
										menuList.addElement(kingdom);
									}
								}
								focusKingdom = (Kingdom) menuList.elementAt(0);
								Drawer.scrollTop = 0;
								Main.setScreen((short) 35);
								break;
							case 3:
								cursorIndex = 0;
								if (menuCities == null) {
									menuCities = new Vector<>();
								} else {
									menuCities.removeAllElements();
								}
								for (int i = 0; i < party.size(); i++) {
									Kingdom kingdom = (Kingdom) party.elementAt(i);
									if (kingdom.cities != null && !kingdom.human) {
										for (int j = 0; j < kingdom.cities.size(); j++) {
											CityMap city = (CityMap) kingdom.cities.elementAt(j);
											menuCities.addElement(city);
										}
									}
								}
								if (menuCities.size() == 0) {
									Main.setScreen((short) 56);
									break;
								}
								selectedCity = (CityMap) menuCities.elementAt(0);
								Drawer.scrollTop = 0;
								Main.setScreen((short) 37);
								break;
							default:
								break;
						}
						break;
					}
					Main.setScreen((short) 92);
				}
				break;
			case -4:
			case -2:
				cursorIndex = moveCursor(-2, currentUnit.cards.size(), Drawer.visibleRows, cursorIndex);
				Drawer.textScroll = 0;
				break;
			case -3:
			case -1:
				cursorIndex = moveCursor(-1, currentUnit.cards.size(), Drawer.visibleRows, cursorIndex);
				Drawer.textScroll = 0;
				break;
			default:
				break;
		}
	}

	private void handleScreen27(int action) {
		switch (action) {
			case -6:
			case -5:
				switch (tabIndex) {
					case 0:
						randomRoll = Drawer.random(1, 7);
						moveRequested = true;
						Kingdom.dice.diceValue = randomRoll;
						Kingdom.dice.begin();
						Kingdom.dice.setPosition((short) 0, (short) 0);
						Main.setScreen((short) 72);
						break;
					case 1:
						cursorIndex = 0;
						Drawer.scrollTop = 0;
						Main.setScreen((short) 31);
						break;
					case 2:
						cursorIndex = 0;
						Main.setScreen((short) 32);
						break;
					case 3:
						cursorIndex = 0;
						Main.setScreen((short) 33);
						break;
					default:
						break;
				}
				break;
			case -4:
			case -2:
				// Adding 3 and taking mod 4 steps back one tab without a negative result.
				tabIndex += 3;
				tabIndex %= 4;
				for (int i = 0; i < 4; i++) {
					if (tabIndex == i) {
						Kingdom.menuIcons[i].setFrame(2 * i + 1);
					} else {
						Kingdom.menuIcons[i].setFrame(2 * i);
					}
				}
				break;
			case -3:
			case -1:
				tabIndex++;
				tabIndex %= 4;
				for (int i = 0; i < 4; i++) {
					if (tabIndex == i) {
						Kingdom.menuIcons[i].setFrame(2 * i + 1);
					} else {
						Kingdom.menuIcons[i].setFrame(2 * i);
					}
				}
				break;
			default:
				break;
		}
	}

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
		scrolled = false;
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

	public void releaseSprites() {
		for (int i = 0; i < Kingdom.sprites.length; i++) {
			if (Kingdom.sprites[i] != null) {
				Kingdom.sprites[i] = null;
			}
		}
	}

	public void updateScreen(short screen) {
		if (needsRedraw) {
			drawScene();
		}
		needsRedraw = false;
		switch (screen) {
			case 20:
				if (!currentUnit.turnDone) {
					needsRedraw = true;
					// When the unit reaches its current node, the next segment's facing and path
					// are set up before advancing again.
					if (currentUnit.drawX == currentUnit.position.x && currentUnit.drawY == currentUnit.position.y) {
						currentUnit.moveTo(currentUnit.position);
						updateFacing(currentUnit.previousNode, currentUnit.position);
						buildPath(currentUnit.previousNode, currentUnit.position);
						currentUnit.setDirection(currentUnit.direction);
						currentUnit.setPosition((short) -1, (short) -1);
					}
					currentUnit.advance();
					break;
				}
				currentUnit.finish();
				needsRedraw = false;
				currentUnit.moveX = currentUnit.targetX;
				currentUnit.moveY = currentUnit.targetY;
				if (Main.loadStep > 5 && !currentUnit.isAt(currentUnit.position, currentUnit.currentCity)) {
					currentUnit.arriveAt(currentUnit.position, currentUnit.currentCity);
				}
				break;
			case 22:
				Drawer.drawCardShopMenu();
				break;
			case 23:
				Drawer.drawHeroShopMenu();
				break;
			case 24:
				Drawer.drawRecruitPrompt();
				break;
			case 27:
				Drawer.drawCommandMenu();
				break;
			case 30:
				Drawer.showDialog(new StringBuffer().append(currentUnit.name).append(Drawer.templates[4].parts[1]).toString());
				break;
			case 31:
				Drawer.drawCardHand();
				break;
			case 32:
				Drawer.drawInfoMenu();
				break;
			case 33:
				Drawer.drawSystemMenu();
				break;
			case 34:
				Drawer.drawOwnCityPicker();
				break;
			case 35:
				Drawer.drawKingdomPicker();
				break;
			case 37:
				Drawer.drawEnemyCityPicker();
				break;
			case 38:
				Drawer.drawOverview();
				break;
			case 39:
				Drawer.drawKingdomInfo();
				break;
			case 40:
				Drawer.drawUnitInfo();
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
				Drawer.showMessage(messages[1]);
				break;
			case 47:
				Drawer.drawSaveSlots();
				Drawer.showMessage(messages[2]);
				break;
			case 48:
				Drawer.drawCityMenu();
				break;
			case 49:
				Drawer.drawCityMenu();
				break;
			case 50:
				Drawer.drawCardStore();
				break;
			case 51:
				Drawer.drawCardStore();
				break;
			case 52:
				Drawer.drawCardDetail();
				break;
			case 53:
				Drawer.drawHelp();
				break;
			case 54:
				Drawer.drawCardEffect();
				break;
			case 56:
				Drawer.showMessage(messages[42]);
				break;
			case 57:
				Drawer.drawUnitRoster();
				break;
			case 58:
				Drawer.drawUnitRoster();
				break;
			case 59:
				Drawer.showMessage(messages[7]);
				break;
			case 61:
				Drawer.showMessage(messages[40]);
				break;
			case 62:
				Drawer.drawRecruitList();
				break;
			case 64:
				Drawer.showMessage(messages[7]);
				break;
			case 65:
				Drawer.showMessage("\u62db\u52df\u5931\u6557");
				break;
			case 66:
				Drawer.showMessage(messages[40]);
				break;
			case 67:
				Drawer.showDialog(new StringBuffer().append(Drawer.templates[12].parts[0]).append(currentUnit.recruitTroops)
						.append(Drawer.templates[12].parts[1]).append(currentUnit.recruitGold)
						.append(Drawer.templates[12].parts[2]).toString());
				break;
			case 72:
				Kingdom.dice.animate();
				Kingdom.dice.update();
				// Waits for more than 20 dice ticks and no loading before the move starts.
				if (Kingdom.dice.diceTimer > 20 && Main.loadStep == 0) {
					Kingdom.dice.finish();
					currentUnit.begin();
					Kingdom.dice.diceTimer = 0;
					currentUnit.turnDone = false;
					Main.setScreen((short) 20);
				}
				break;
			case 73:
				Drawer.showMessage("\u5df2\u62db\u52df\u6b66\u5c07");
				break;
			case 74:
				Drawer.showMessage(messages[44]);
				break;
			case 75:
				Drawer.showDialog(new StringBuffer().append(Drawer.templates[21].parts[0]).append(currentUnit.name)
						.append(Drawer.templates[21].parts[1]).toString());
				break;
			case 76:
				Drawer.showDialog(new StringBuffer().append(currentUnit.name).append(Drawer.templates[22].parts[1])
						.append(lastCaptured.name).append(Drawer.templates[22].parts[2]).toString());
				break;
			case 77:
				Drawer.showDialog(new StringBuffer().append(currentUnit.name).append(Drawer.templates[23].parts[1]).toString());
				break;
			case 78:
				Drawer.showMessage(messages[42]);
				break;
			case 79:
				Drawer.drawTargetPicker();
				break;
			case 80:
				Drawer.showMessage(messages[45]);
				break;
			case 82:
				Drawer.drawBonus();
				break;
			case 83:
				Drawer.showMessage(messages[7]);
				break;
			case 86:
				Drawer.drawStageIntro();
				break;
			case 87:
				Drawer.drawStageStart();
				break;
			case 89:
				Drawer.drawSoundOption();
				break;
			case 92:
				Drawer.showMessage(messages[45]);
				break;
			case 93:
				if (currentUnit.skipTurn) {
					Drawer.showMessage(messages[49]);
				}
				break;
			case 94:
				Drawer.showDialog(new StringBuffer().append(Drawer.templates[15].parts[0]).append(currentUnit.toll)
						.append(Drawer.templates[15].parts[1]).toString());
				break;
			case 95:
				Drawer.showDialog("\u662f\u5426\u4f7f\u7528\u6514\u8def\u864e\u5361?");
				break;
			case 96:
				Drawer.showMessage(messages[49]);
				break;
			case 97:
				Drawer.drawVictory();
				break;
			case 98:
				Drawer.drawMapScroll();
				break;
			case 99:
				Drawer.drawDefeat();
				Drawer.startAnimation((240 - Drawer.images[56].getWidth()) / 2, -Drawer.images[56].getHeight(), 5, 60, 4, 2);
				break;
			case 101:
				Drawer.showDialog(new StringBuffer().append(Drawer.templates[13].parts[0]).append(currentUnit.captureTroops)
						.append(Drawer.templates[13].parts[1]).append(currentUnit.captureGold)
						.append(Drawer.templates[13].parts[2]).toString());
				break;
			case 102:
				Drawer.showDialog(new StringBuffer().append(Drawer.templates[27].parts[0]).append(currentUnit.toll)
						.append(Drawer.templates[27].parts[1]).toString());
				break;
			case 103:
				Drawer.drawUnitSelect();
				break;
			case 105:
				Drawer.drawDeploy();
				Main.setScreen((short) 48);
				break;
			case 106:
				Drawer.drawTroopTransfer();
				break;
			case 107:
				Drawer.drawUnitRoster();
				break;
			case 110:
				Drawer.showMessage(messages[9]);
				break;
			case 115:
				Drawer.showMessage(messages[43]);
				break;
			case 116:
				Drawer.drawBattle();
				break;
			case 117:
				Drawer.showMessage("\u6c92\u6709\u6d3e\u51fa\u6b66\u5c07");
				break;
			case 118:
				Drawer.drawBattle();
				break;
			case 120:
				Drawer.drawCaptureResult();
				break;
			case 121:
				Drawer.drawBattleMenu();
				break;
			case 122:
				Drawer.showDialog(messages[8]);
				break;
			case 123:
				Drawer.showDialog(new StringBuffer().append(currentUnit.name).append(Drawer.templates[14].parts[1])
						.append(currentUnit.currentCity.info.name).toString());
				break;
			case 124:
				Drawer.showDialog(new StringBuffer().append(currentUnit.name).append(Drawer.templates[14].parts[1])
						.append(currentUnit.currentCity.info.name).toString());
				break;
			case 125:
				if (currentUnit.id == 3 && !currentUnit.battleLost || Kingdom.opponent.id == 3 && !Kingdom.opponent.battleLost) {
					Drawer.showDialog(messages[48]);
					break;
				}
				Drawer.showDialog(new StringBuffer().append(!currentUnit.battleLost ? currentUnit.name : Kingdom.opponent.name)
						.append(Drawer.templates[28].parts[1]).toString());
				break;
			case 126:
				if (currentUnit.id == 3 && !currentUnit.battleLost || Kingdom.opponent.id == 3 && !Kingdom.opponent.battleLost) {
					Drawer.showDialog(messages[48]);
					break;
				}
				Drawer.showDialog(new StringBuffer().append(currentUnit.name).append(Drawer.templates[18].parts[1])
						.append(Kingdom.opponent.name).append(Drawer.templates[18].parts[2])
						.append(currentUnit.battleLost ? currentUnit.name : Kingdom.opponent.name)
						.append(Drawer.templates[18].parts[3]).toString());
				break;
			case 127:
				if (currentUnit.human) {
					Drawer.showDialog(new StringBuffer().append(Drawer.templates[27].parts[0]).append(currentUnit.toll)
							.append(Drawer.templates[27].parts[1]).toString());
					break;
				}
				Drawer.showDialog(new StringBuffer().append(currentUnit.name).append(Drawer.templates[20].parts[1])
						.append(currentUnit.currentCity.info.name).append(Drawer.templates[20].parts[2]).toString());
				break;
			case 128:
				Drawer.drawBuyResult();
				break;
			case 129:
				Drawer.showNotice(new StringBuffer().append(Drawer.templates[24].parts[0]).append(focusKingdom.score)
						.append(Drawer.templates[24].parts[1]).append(focusKingdom.cityCount).toString());
				break;
			case 130:
				Drawer.showNotice(Drawer.shopSummary());
				break;
			case 131:
				Drawer.drawKingdomInfo();
				break;
			case 132:
				Drawer.showDialog(new StringBuffer().append(currentUnit.name).append(Drawer.templates[19].parts[1])
						.append(currentUnit.currentCity.title).append(Drawer.templates[19].parts[2]).toString());
				break;
			case 133:
				Drawer.drawCardUsed();
				break;
			case 134:
				Drawer.showMessage(new StringBuffer().append(!currentUnit.battleLost ? currentUnit.name : Kingdom.opponent.name)
						.append(Drawer.templates[17].parts[1]).toString());
				break;
			case 135:
				Drawer.showDialog(new StringBuffer().append(!currentUnit.battleLost ? currentUnit.name : Kingdom.opponent.name)
						.append(Drawer.templates[25].parts[1]).append(capturedUnit.name)
						.append(Drawer.templates[25].parts[2]).toString());
				break;
			case 136:
				Drawer.showDialog("\u96fb\u8166\u8abf\u6574\u4e86\u5b88\u5c07");
				break;
			case 137:
				Drawer.drawCaptureResult();
				break;
			case 139:
				Drawer.drawSummary();
				break;
			case 142:
				Drawer.drawOverview();
				break;
			case 143:
				Drawer.drawEnding();
				break;
			case 145:
				Drawer.showDialog(messages[50]);
				break;
			case 146:
				Drawer.fillPanel(0, Drawer.marginY + 50, 240, 29, false);
				Drawer.drawText(Drawer.bannerText,
						Drawer.marginX + (Drawer.screenWidth - Drawer.charWidth * Drawer.bannerText.length()) / 2,
						Drawer.marginY + 3 + (23 - Drawer.fontHeight) / 2 + 50, 0);
				break;
			default:
				break;
		}
	}

	// loading runs in steps selected by Main.loadStep
	public void loadStep(short mapId) {
		// Step 1 loads all data and builds the party; steps 2–5 each load one sprite for party
		// slots 0–3, and later steps start the first turn. Sprites for a fifth or later kingdom
		// are never loaded here.
		if (Main.loadStep == 1) {
			loadCards();
			loadCardTexts();
			if (battlePhase == 1) {
				loadBosses();
			}
			Session.neutral = new Kingdom(7);
			Session.neutral.id = 7;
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
			if (!Session.loadingSave) {
				if (battlePhase != 1) {
					party.removeAllElements();
					// The human kingdom is placed first, because slot 0 is always initialized as
					// human below.
					for (int i = 0; i < 7; i++) {
						if (Session.kingdoms[i].inPlay && Session.kingdoms[i].human) {
							party.addElement(Session.kingdoms[i]);
							break;
						}
					}
					for (int i = 0; i < 7; i++) {
						if (Session.kingdoms[i].inPlay && !Session.kingdoms[i].human) {
							party.addElement(Session.kingdoms[i]);
						}
					}
					loadMap(mapId);
					renderer.prepare();
					loadMapData(mapId);
					initMap();
				} else {
					party.addElement(Session.kingdoms[chosenIndex]);
					Session.kingdoms[chosenIndex].applyStage(Session.kingdoms[chosenIndex], Main.stage);
					cursorIndex = 0;
					if (Main.stage < 10) {
						Session.kingdoms[chosenIndex].setupAllies(Session.kingdoms[chosenIndex], Main.stage);
						for (int i = 0; i < Session.kingdoms[chosenIndex].allies.length; i++) {
							if (Session.kingdoms[chosenIndex].allies[i] != -1) {
								party.addElement(Session.kingdoms[Session.kingdoms[chosenIndex].allies[i]]);
							}
						}
						loadMap((short) Session.kingdoms[chosenIndex].mapId);
						renderer.prepare();
						loadMapData((short) Session.kingdoms[chosenIndex].mapId);
						initMap();
					}
				}
				if (activeUnits == null) {
					activeUnits = new Vector<>();
				} else {
					activeUnits.removeAllElements();
				}
				for (int i = 0; i < party.size(); i++) {
					Kingdom kingdom = (Kingdom) party.elementAt(i);
					activeUnits.addElement(kingdom);
					if (i == 0) {
						kingdom.initHuman();
					} else {
						kingdom.initAi();
					}
					kingdom.loadLook(kingdom.id);
					kingdom.loadUnits(kingdom.id);
					kingdom.active = false;
					if (i == 0) {
						kingdom.human = true;
					}
				}
				for (int i = 0; i < renderer.map.cities.length; i++) {
					renderer.map.cities[i].setType(renderer.map.cities[i].id);
					renderer.map.cities[i].title = pointNames[renderer.map.cities[i].id];
					renderer.map.cities[i].description = pointDescs[renderer.map.cities[i].id];
					// Ids 15 to 71 are cities; their type and text come from id minus 15 and
					// cityIndex rather than the point tables.
					if (renderer.map.cities[i].id > 14 && renderer.map.cities[i].id < 72) {
						renderer.map.cities[i].setType(renderer.map.cities[i].id - 15);
						renderer.map.cities[i].info.name = cityNames[renderer.map.cities[i].cityIndex];
						renderer.map.cities[i].info.description = cityDescs[renderer.map.cities[i].cityIndex];
					}
				}
			} else {
				loadMap(mapId);
				renderer.prepare();
				loadMapData(mapId);
				initMap();
				for (int i = 0; i < renderer.map.cities.length; i++) {
					renderer.map.cities[i].setType(renderer.map.cities[i].id);
					renderer.map.cities[i].title = pointNames[renderer.map.cities[i].id];
					renderer.map.cities[i].description = pointDescs[renderer.map.cities[i].id];
					if (renderer.map.cities[i].id > 14 && renderer.map.cities[i].id < 72) {
						renderer.map.cities[i].setType(renderer.map.cities[i].id - 15);
						renderer.map.cities[i].info.name = cityNames[renderer.map.cities[i].cityIndex];
						renderer.map.cities[i].info.description = cityDescs[renderer.map.cities[i].cityIndex];
					}
				}
				Drawer.loadSave(Session.slot);
				if (battlePhase == 1) {
					Session.kingdoms[chosenIndex].applyStage(Session.kingdoms[chosenIndex], Main.stage);
				}
			}
			// The first seven units are marked hired, so the shop roll never offers them.
			for (int i = 0; i < 7; i++) {
				Drawer.units[i].hired = true;
			}
			Kingdom.dice = new Kingdom(7);
		} else if (Main.loadStep == 2) {
			if (party.size() > 0) {
				Kingdom kingdom = (Kingdom) party.elementAt(0);
				if (Kingdom.sprites[kingdom.spriteIndex] == null) {
					Kingdom.sprites[kingdom.spriteIndex] = new Sprite(new StringBuffer().append("/npcSpx/").append(kingdom.spriteIndex).append(".sprite").toString(),
							Drawer.loadImage(new StringBuffer().append("/npcSpx/").append(kingdom.spriteIndex).append(".png").toString()));
				}
			}
		} else if (Main.loadStep == 3) {
			if (party.size() > 1) {
				Kingdom kingdom = (Kingdom) party.elementAt(1);
				if (Kingdom.sprites[kingdom.spriteIndex] == null) {
					Kingdom.sprites[kingdom.spriteIndex] = new Sprite(new StringBuffer().append("/npcSpx/").append(kingdom.spriteIndex).append(".sprite").toString(),
							Drawer.loadImage(new StringBuffer().append("/npcSpx/").append(kingdom.spriteIndex).append(".png").toString()));
				}
			}
		} else if (Main.loadStep == 4) {
			if (party.size() > 2) {
				Kingdom kingdom = (Kingdom) party.elementAt(2);
				if (Kingdom.sprites[kingdom.spriteIndex] == null) {
					Kingdom.sprites[kingdom.spriteIndex] = new Sprite(new StringBuffer().append("/npcSpx/").append(kingdom.spriteIndex).append(".sprite").toString(),
							Drawer.loadImage(new StringBuffer().append("/npcSpx/").append(kingdom.spriteIndex).append(".png").toString()));
				}
			}
		} else if (Main.loadStep == 5) {
			if (party.size() > 3) {
				Kingdom kingdom = (Kingdom) party.elementAt(3);
				if (Kingdom.sprites[kingdom.spriteIndex] == null) {
					Kingdom.sprites[kingdom.spriteIndex] = new Sprite(new StringBuffer().append("/npcSpx/").append(kingdom.spriteIndex).append(".sprite").toString(),
							Drawer.loadImage(new StringBuffer().append("/npcSpx/").append(kingdom.spriteIndex).append(".png").toString()));
				}
			}
		} else {
			if (!Session.loadingSave) {
				partyIndex = 0;
				baseMenu = 0;
				menuExtra = 0;
				currentUnit = (Kingdom) party.elementAt(partyIndex);
				currentUnit.active = true;
				Main.centerOn(currentUnit.position);
				if (battlePhase == 1) {
					if (Main.stage > 9) {
						Main.setScreen((short) 143);
					} else {
						menuExtra++;
						Main.setScreen((short) 86);
					}
					// Step 100 keeps this final branch from running again in later updates.
					Main.loadStep = 100;
				} else {
					playSound(1, -1);
					menuExtra++;
					Main.setScreen((short) 142);
				}
			} else {
				for (int i = 0; i < party.size(); i++) {
					Kingdom kingdom = (Kingdom) party.elementAt(i);
					kingdom.setPosition((short) -1, (short) -1);
					kingdom.setPosition(kingdom.homeX, kingdom.homeY);
					if (i == 0) {
						Main.centerOn(kingdom.position);
					}
				}
				partyIndex = 0;
				currentUnit = (Kingdom) party.elementAt(partyIndex);
				currentUnit.active = true;
				playSound(1, -1);
				currentUnit.setPosition((short) -1, (short) -1);
				Main.setScreen((short) 27);
				Session.loadingSave = false;
			}
			needsRedraw = true;
		}
	}

	/**
	 * Splits the segment into steps of 6 pixels; a 30-pixel edge gives 5 points, and an edge
	 * shorter than 6 pixels gives an empty path.
	 */
	public void buildPath(MapNode from, MapNode to) {
		pathLength = Drawer.divide(Drawer.distance(from.x, from.y, to.x, to.y), 6);
		pathPoints = new int[pathLength][2];
		for (int i = 0; i < pathPoints.length; i++) {
			// stepToward is expected to leave its result in cameraX and cameraY as an offset from
			// the start, which the next two lines add to the start node.
			Drawer.stepToward(from.x, from.y, to.x, to.y, 6 * (i + 1));
			pathPoints[i][0] = cameraX + from.x;
			pathPoints[i][1] = cameraY + from.y;
		}
	}

	/**
	 * Returns 0 for a diagonal, 1 for a mostly horizontal move and -1 for mostly vertical or a
	 * zero or negative slope.
	 */
	public byte classifyDirection(MapNode from, MapNode to) {
		// slope scaled by 1000; 414 and 2414 are about tan(22.5) and tan(67.5)
		int slope = Drawer.slope(from.x, from.y, to.x, to.y);
		if (slope >= 414 && slope <= 2414) {
			return 0;
		}
		if (slope > 0 && slope < 414) {
			return 1;
		}
		if (slope > 2414) {
			return -1;
		}
		return -1;
	}

	/**
	 * Sets currentUnit.direction from the sign of dx and dy and from classifyDirection; purely
	 * vertical or horizontal moves skip the slope test.
	 */
	public void updateFacing(MapNode from, MapNode to) {
		byte kind = classifyDirection(from, to);
		if (to.x > from.x) {
			if (to.y > from.y) {
				if (kind == 0) {
					currentUnit.direction = 12;
				} else if (kind == 1) {
					currentUnit.direction = 1;
				} else {
					currentUnit.direction = 2;
				}
			} else if (to.y < from.y) {
				if (kind == 0) {
					currentUnit.direction = 10;
				} else if (kind == 1) {
					currentUnit.direction = 1;
				} else {
					currentUnit.direction = 0;
				}
			} else {
				currentUnit.direction = 1;
			}
		} else if (to.x < from.x) {
			if (to.y > from.y) {
				if (kind == 0) {
					currentUnit.direction = 32;
				} else if (kind == 1) {
					currentUnit.direction = 3;
				} else {
					currentUnit.direction = 2;
				}
			} else if (to.y < from.y) {
				if (kind == 0) {
					currentUnit.direction = 30;
				} else if (kind == 1) {
					currentUnit.direction = 3;
				} else {
					currentUnit.direction = 0;
				}
			} else {
				currentUnit.direction = 3;
			}
		} else if (to.x == from.x) {
			if (to.y > from.y) {
				currentUnit.direction = 2;
			} else {
				currentUnit.direction = 0;
			}
		}
	}

	public void loadBosses() {
		// Layout: count, one skipped short, then a fixed record per kingdom; field order must
		// match the file exactly.
		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/data/boss.bin"));
		try {
			short count = stream.readShort();
			stream.readShort();
			Session.kingdoms = null;
			Session.kingdoms = new Kingdom[count];
			for (int i = 0; i < count; i++) {
				Session.kingdoms[i] = new Kingdom(i);
				Session.kingdoms[i].frame = stream.readByte();
				Session.kingdoms[i].portraitId = stream.readShort();
				Session.kingdoms[i].level = stream.readByte();
				stream.readByte();
				Session.kingdoms[i].score = stream.readShort();
				Session.kingdoms[i].ai = stream.readByte();
				Session.kingdoms[i].gold = stream.readInt();
				Session.kingdoms[i].troops = stream.readInt();
				Session.kingdoms[i].attack = stream.readByte();
				Session.kingdoms[i].defense = stream.readByte();
				Session.kingdoms[i].wisdom = stream.readByte();
				Session.kingdoms[i].charm = stream.readByte();
				Session.kingdoms[i].luck = stream.readByte();
				Session.kingdoms[i].speed = stream.readByte();
				Session.kingdoms[i].id = stream.readShort();
				Session.kingdoms[i].homeCity = stream.readShort();
				Session.kingdoms[i].firstAlly = stream.readShort();
				Session.kingdoms[i].secondAlly = stream.readShort();
				Session.kingdoms[i].thirdAlly = stream.readShort();
				Session.kingdoms[i].firstRival = stream.readShort();
				Session.kingdoms[i].secondRival = stream.readShort();
				Session.kingdoms[i].thirdRival = stream.readShort();
				Session.kingdoms[i].fourthRival = stream.readShort();
			}
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// moves a list cursor and keeps Drawer.scrollTop inside the visible window
	public static short moveCursor(int key, int count, int visible, short index) {
		switch (key) {
			case -4:
			case -2:
				if (count > 0) {
					index = (short) ((index + 1) % count);
					if (index == count - 1) {
						Drawer.scrollTop = (short) (count - visible);
						// With fewer rows than the window, count - visible would be negative, so
						// the top is pinned at 0.
						if (count < visible) {
							Drawer.scrollTop = 0;
						}
						break;
					}
					if (index == 0) {
						Drawer.scrollTop = 0;
						break;
					}
					// Scrolls one row once the cursor passes the second-to-last visible row, never
					// past the last full window.
					if (index - Drawer.scrollTop > visible - 2 && Drawer.scrollTop < count - visible) {
						Drawer.scrollTop++;
					}
				}
				break;
			case -3:
			case -1:
				if (count > 0) {
					index = (short) ((index + count - 1) % count);
					if (index == 0) {
						Drawer.scrollTop = 0;
						break;
					}
					if (index == count - 1) {
						Drawer.scrollTop = (short) (count - visible);
						if (count < visible) {
							Drawer.scrollTop = 0;
						}
						break;
					}
					// With a window under three rows, the scroll starts one row earlier so the
					// cursor stays visible.
					if (index == (visible < 3 ? Drawer.scrollTop - 1 : (int) Drawer.scrollTop) && Drawer.scrollTop > 0) {
						Drawer.scrollTop--;
					}
				}
				break;
			default:
				break;
		}
		return index;
	}

	public void loadBossTexts() {
		// Name and description files are read in step with Session.kingdoms, so loadBosses must
		// run first.
		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/data/bossn"));
		DataInputStream descStream = new DataInputStream(getClass().getResourceAsStream("/data/bossdis"));
		try {
			stream.readShort();
			descStream.readShort();
			for (int i = 0; i < Session.kingdoms.length; i++) {
				Session.kingdoms[i].name = stream.readUTF();
				Session.kingdoms[i].description = descStream.readUTF();
			}
			stream.close();
			descStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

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
				MapNode node = new MapNode();
				node.index = i;
				node.x = stream.readShort();
				node.y = stream.readShort();
				coords.addElement(node);
			}
			linkCount = stream.readInt();
			for (int i = 0; i < linkCount; i++) {
				MapLink link = new MapLink();
				link.index = i;
				link.from = stream.readShort();
				link.to = stream.readShort();
				link.start = getNode(link.from);
				link.end = getNode(link.to);
				links.addElement(link);
			}
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public MapNode getNode(int index) {
		return (MapNode) coords.elementAt(index);
	}

	public void initMap() {}

	public void loadMap(short mapId) {
		renderer.map = null;
		renderer.load(mapId);
	}

	/**
	 * Builds one sort key per map object, city and party kingdom, sorts them ascending, then draws
	 * in that order so later keys paint over earlier ones.
	 */
	public void drawScene() {
		renderer.scrollTo(Kingdom.scrollX, Kingdom.scrollY);
		// sort key: millions = column, ten-thousands = inverted row, thousands digit = kind, rest = index
		for (int i = 0; i < renderer.map.objects.length; i++) {
			// Example: object 5 at column 2, row 3 on a 10-row map gives 5 + 4000 + 7*10000 +
			// 2*1000000 = 2074005; the thousands digit 4 marks it as a map object and the last
			// three digits recover index 5.
			drawOrder[i] = i + 4000 + (renderer.map.rows - renderer.map.objects[i].row) * 10000 + renderer.map.objects[i].column * 1000000;
		}
		for (int i = 0; i < renderer.map.cities.length; i++) {
			// Cities use thousands digit 1, and their row and column come from pixel position
			// divided by 24 rather than stored tiles; the index must stay under 1000 for the %
			// 1000 decode below.
			drawOrder[i + renderer.map.objects.length] = i + 1000 + (renderer.map.rows - (renderer.map.cities[i].x + 20) / 24) * 10000
					+ renderer.map.cities[i].y / 24 * 1000000;
		}
		for (int i = 0; i < party.size(); i++) {
			Kingdom kingdom = (Kingdom) party.elementAt(i);
			if (kingdom.moving) {
				// A moving kingdom is keyed from currentUnit's position, not its own, and carries
				// no index, because kind 3 always draws currentUnit.
				drawOrder[i + renderer.map.objects.length + renderer.map.cities.length] = 3000
						+ (renderer.map.rows - (currentUnit.position.x + 20) / 24) * 10000 + currentUnit.position.y / 24 * 1000000;
			} else {
				// Idle kingdoms use kind 2 plus their party index; the decode takes % 10, so this
				// works only while the party has at most ten kingdoms.
				drawOrder[i + renderer.map.objects.length + renderer.map.cities.length] = 2000 + i
						+ (renderer.map.rows - (kingdom.homeX + 20) / 24) * 10000 + kingdom.homeY / 24 * 1000000;
			}
		}
		// Plain exchange sort over the whole array; drawOrder must be at least objects + cities +
		// party in size, and unused trailing slots stay 0 and are skipped when drawing.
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
			// Zero marks an unused slot, so no real key may ever be exactly 0; every real key
			// carries a nonzero thousands digit.
			if (drawOrder[i] != 0) {
				if (drawOrder[i] / 1000 % 10 == 4) {
					renderer.map.objects[drawOrder[i] % 1000].draw(Main.graphics);
				} else if (drawOrder[i] / 1000 % 10 == 1) {
					if (renderer.map.cities[drawOrder[i] % 1000].cityIndex != -1) {
						renderer.map.cities[drawOrder[i] % 1000].drawBase();
						renderer.map.cities[drawOrder[i] % 1000].drawFlag();
					}
				} else if (drawOrder[i] / 1000 % 10 == 3) {
					currentUnit.draw(Kingdom.sprites, currentUnit.frame, currentUnit.drawX, currentUnit.drawY);
				} else if (drawOrder[i] / 1000 % 10 == 2) {
					Kingdom kingdom = (Kingdom) party.elementAt(drawOrder[i] % 10);
					kingdom.draw(Kingdom.sprites, kingdom.frame, kingdom.drawX, kingdom.drawY);
				}
			}
		}
		// City labels are drawn in a second pass only on the map scroll screen, so they sit above
		// every sprite.
		if (Main.screenState == 98) {
			for (int i = 0; i < drawOrder.length; i++) {
				if (drawOrder[i] / 1000 % 10 == 1) {
					renderer.map.cities[drawOrder[i] % 1000].drawLabel();
				}
			}
		}
	}

	public void loadGenerals() {
		// Each record sets id to its index, so Drawer.units[i].id == i holds for all units loaded
		// here.
		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/data/general.bin"));
		try {
			short count = stream.readShort();
			stream.readShort();
			Drawer.units = null;
			Drawer.units = new Unit[count];
			for (int i = 0; i < Drawer.units.length; i++) {
				Drawer.units[i] = new Unit();
				Drawer.units[i].id = (short) i;
				Drawer.units[i].owner = stream.readByte();
				Drawer.units[i].portrait = stream.readByte();
				Drawer.units[i].location = stream.readByte();
				Drawer.units[i].rank = stream.readByte();
				Drawer.units[i].strength = stream.readInt();
				Drawer.units[i].attack = stream.readShort();
				Drawer.units[i].defense = stream.readShort();
				Drawer.units[i].intellect = stream.readShort();
				Drawer.units[i].maxTroops = stream.readShort();
				Drawer.units[i].troops = stream.readShort();
				Drawer.units[i].tactic = stream.readByte();
				Drawer.units[i].special = stream.readByte();
				Drawer.units[i].trait = stream.readByte();
				Drawer.units[i].terrain = stream.readByte();
				Drawer.units[i].growth = stream.readByte();
				Drawer.units[i].cost = stream.readShort();
			}
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void loadGeneralTexts() {
		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/data/generaln"));
		DataInputStream descStream = new DataInputStream(getClass().getResourceAsStream("/data/generaldis"));
		try {
			stream.readShort();
			descStream.readShort();
			for (int i = 0; i < Drawer.units.length; i++) {
				Drawer.units[i].name = stream.readUTF();
				Drawer.units[i].description = descStream.readUTF();
			}
			stream.close();
			descStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void loadCards() {
		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/data/card.bin"));
		try {
			short count = stream.readShort();
			stream.readShort();
			Drawer.cards = null;
			Drawer.cards = new UnitInfo[count];
			for (int i = 0; i < count; i++) {
				Drawer.cards[i] = new UnitInfo();
				Drawer.cards[i].id = (short) i;
				Drawer.cards[i].targetType = stream.readByte();
				Drawer.cards[i].price = stream.readShort();
				Drawer.cards[i].value = stream.readShort();
				Drawer.cards[i].rarity = stream.readByte();
				Drawer.cards[i].effect = stream.readByte();
			}
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void loadCardTexts() {
		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/data/cardn"));
		DataInputStream descStream = new DataInputStream(getClass().getResourceAsStream("/data/carddis"));
		try {
			stream.readShort();
			descStream.readShort();
			for (int i = 0; i < Drawer.cards.length; i++) {
				Drawer.cards[i].name = stream.readUTF();
				Drawer.cards[i].description = descStream.readUTF();
			}
			stream.close();
			descStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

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

	public void loadTemplateTexts() {
		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/data/tishi2dis"));
		try {
			short count = stream.readShort();
			for (int i = 0; i < count; i++) {
				String text = stream.readUTF();
				Drawer.templates[i].parts = split(text, '\uff08');
			}
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void loadTemplates() {
		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/data/tishi2.bin"));
		try {
			short count = stream.readShort();
			stream.readShort();
			Drawer.templates = new MessageTemplate[count];
			for (int i = 0; i < count; i++) {
				Drawer.templates[i] = new MessageTemplate();
				Drawer.templates[i].x = stream.readShort();
				Drawer.templates[i].y = stream.readShort();
				Drawer.templates[i].width = stream.readShort();
				Drawer.templates[i].height = stream.readShort();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void loadTipTexts() {
		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/data/tishi3dis"));
		try {
			short count = stream.readShort();
			for (int i = 0; i < count; i++) {
				Drawer.tips[i].text = stream.readUTF();
			}
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void loadTips() {
		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/data/tishi3.bin"));
		try {
			short count = stream.readShort();
			stream.readShort();
			Drawer.tips = new TipEntry[count];
			for (int i = 0; i < count; i++) {
				Drawer.tips[i] = new TipEntry();
				Drawer.tips[i].type = stream.readByte();
				Drawer.tips[i].page = stream.readByte();
				Drawer.tips[i].x = stream.readShort();
				Drawer.tips[i].y = stream.readShort();
				Drawer.tips[i].width = stream.readShort();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws up to six distinct units not yet hired from location 100, skipping 191; marking each
	 * hired keeps it from being drawn twice. Stops early when none are left.
	 */
	public static void rollShopUnits() {
		unitPool = null;
		unitPool = new Vector<>();
		int count = 0;
		int[] candidates = new int[Drawer.units.length];
		for (int round = 0; round < 6; round++) {
			for (int i = 0; i < Drawer.units.length; i++) {
				if (!Drawer.units[i].hired && i != 191 && Drawer.units[i].location == 100) {
					candidates[count] = i;
					count++;
				}
			}
			if (count == 0) {
				break;
			}
			Unit unit = Drawer.units[candidates[Drawer.random(0, count)]];
			unit.hired = true;
			unitPool.addElement(unit);
			count = 0;
			for (int i = 0; i < Drawer.units.length; i++) {
				candidates[i] = 0;
			}
		}
	}

	/**
	 * Six draws with repeats allowed; card 7 is swapped for card 2, so card 7 never reaches the
	 * shop.
	 */
	public static void rollCardDeck() {
		cardDeck = null;
		cardDeck = new Vector<>();
		for (int i = 0; i < 6; i++) {
			int index = Drawer.random(0, Drawer.cards.length);
			if (index != 7) {
				cardDeck.addElement(Drawer.cards[index]);
			} else {
				cardDeck.addElement(Drawer.cards[2]);
			}
		}
	}

	public static Unit cheapestShopUnit() {
		if (unitPool.size() > 0) {
			Unit cheapest = (Unit) unitPool.elementAt(0);
			for (int i = 1; i < unitPool.size(); i++) {
				Unit unit = (Unit) unitPool.elementAt(i);
				if (cheapest.price() > unit.price()) {
					cheapest = unit;
				}
			}
			return cheapest;
		}
		return null;
	}

	/**
	 * Price must be strictly below budget; returns the most expensive such unit, or null if none
	 * qualifies.
	 */
	public static Unit bestShopUnitUnder(int budget) {
		Vector affordable = new Vector<>();
		for (int i = 0; i < unitPool.size(); i++) {
			Unit unit = (Unit) unitPool.elementAt(i);
			if (unit.price() < budget) {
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
				if (unit.price() > best.price()) {
					best = unit;
				}
			}
			return best;
		}
		return best;
	}

	/**
	 * Wins when every other party kingdom is defeated, when the stage's ally targets are met, or
	 * when the listed target cities are owned; 99 or a negative first ally entry disables that
	 * test.
	 */
	public static boolean checkVictory(Kingdom kingdom, int stage) {
		int defeatedCount = 0;
		int matched = 0;
		int owned = 0;
		int total = 0;
		short firstDefeated = -1;
		for (int i = 0; i < party.size(); i++) {
			Kingdom other = (Kingdom) party.elementAt(i);
			if (!other.human && other.defeated && ++defeatedCount == 1) {
				firstDefeated = other.id;
			}
		}
		// The count includes only non-human defeated kingdoms, so this assumes exactly one human
		// in the party.
		if (defeatedCount == party.size() - 1) {
			return true;
		}
		if (Drawer.allyTargets[kingdom.id][stage][0] != 99 && Drawer.allyTargets[kingdom.id][stage][0] >= 0) {
			for (int i = 0; i < Drawer.allyTargets[kingdom.id][stage].length; i++) {
				if (Drawer.allyTargets[kingdom.id][stage][i] == firstDefeated) {
					matched++;
				}
			}
			if (matched >= Drawer.allyTargets[kingdom.id][stage].length) {
				return true;
			}
		}
		// A first city target of 0 means no city goal; a negative one means every city on the map.
		if (Drawer.cityTargets[kingdom.id][stage][0] != 0) {
			if (Drawer.cityTargets[kingdom.id][stage][0] < 0) {
				// negative target: every city on the map
				for (int i = 0; i < renderer.map.cities.length; i++) {
					if (renderer.map.cities[i].cityIndex != -1) {
						total++;
						if (renderer.map.cities[i].info.owner == kingdom.id) {
							owned++;
						}
					}
				}
				if (owned == total) {
					return true;
				}
			} else if (Drawer.cityTargets[kingdom.id][stage][0] > 0) {
				for (int i = 0; i < renderer.map.cities.length; i++) {
					if (renderer.map.cities[i].cityIndex != -1) {
						for (int j = 0; j < Drawer.cityTargets[kingdom.id][stage].length; j++) {
							if (renderer.map.cities[i].cityIndex == Drawer.cityTargets[kingdom.id][stage][j]
									&& renderer.map.cities[i].info.owner == kingdom.id) {
								owned++;
							}
						}
					}
				}
				if (owned == Drawer.cityTargets[kingdom.id][stage].length) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Mode 0 ends the game once every city has one owner other than 7 and opens the victory or
	 * defeat screen by whether that owner is the first party kingdom.
	 */
	public static boolean checkEndCondition(int mode) {
		int defeatedCount = 0;
		byte lastOwner = -1;
		int unusedIndex = -1;
		for (int i = 0; i < party.size(); i++) {
			Kingdom kingdom = (Kingdom) party.elementAt(i);
			if (!kingdom.human && kingdom.defeated) {
				defeatedCount++;
			}
		}
		if (defeatedCount == party.size() - 1) {
			return true;
		}
		switch (mode) {
			case 0:
				for (int i = 0; i < renderer.map.cities.length - 1; i++) {
					if (renderer.map.cities[i].cityIndex != -1) {
						byte owner = renderer.map.cities[i].info.owner;
						for (int j = i + 1; j < renderer.map.cities.length; j++) {
							if (renderer.map.cities[j].cityIndex != -1) {
								lastOwner = renderer.map.cities[j].info.owner;
								if (lastOwner != owner || lastOwner == 7 || owner == 7) {
									return false;
								}
							}
						}
					}
				}
				if (lastOwner == ((Kingdom) party.elementAt(0)).id) {
					Main.setScreen((short) 97);
					return true;
				}
				Main.setScreen((short) 99);
				return true;
			case 1:
				for (int i = 0; i < party.size(); i++) {
					// defeatedCount is not reset, so each defeated kingdom is counted twice in
					// this second pass.
					Kingdom kingdom = (Kingdom) party.elementAt(i);
					if (!kingdom.human && kingdom.defeated) {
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

	public void stopSounds() {
		try {
			for (int i = 0; i < maxSoundSlots; i++) {
				// 400 is Player.STARTED in the mobile media API; only running players are stopped.
				if (soundPlayers[i] != null && soundPlayers[i].getState() == 400) {
					soundPlayers[i].stop();
				}
			}
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Closes the player for the previous slot before starting the new one, so at most one player
	 * is kept open; errors are ignored so a failing sound never halts the game.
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

	private void loadSound(int slot) {
		soundPlayers[slot] = createPlayer(new StringBuffer().append("/sound/").append(slot).append(".mid").toString(), "audio/midi");
	}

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
	 * Splits on the separator, turning a leading separator into a single-space first part; a
	 * trailing separator adds no empty part. Example: "a(b" with '(' gives ["a", "b"].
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
	 * Only cities that have a first guard grow. Wealth is capped at 999999, and the tier
	 * thresholds set level 0–3 with troop caps of 9999, 7000, 4000 and 2000.
	 */
	public static void growCities(int factor) {
		for (int i = 0; i < renderer.map.cities.length; i++) {
			if (renderer.map.cities[i].cityIndex != -1 && renderer.map.cities[i].info.firstGuard != -1) {
				renderer.map.cities[i].info.wealth += factor * Drawer.cityGrowth(renderer.map.cities[i]);
				if (renderer.map.cities[i].info.wealth > 999999) {
					renderer.map.cities[i].info.wealth = 999999;
				}
				if (renderer.map.cities[i].info.wealth > 500000) {
					renderer.map.cities[i].info.level = 0;
					renderer.map.cities[i].info.maxTroops = 9999;
				} else if (renderer.map.cities[i].info.wealth > 200000) {
					renderer.map.cities[i].info.level = 1;
					renderer.map.cities[i].info.maxTroops = 7000;
				} else if (renderer.map.cities[i].info.wealth > 50000) {
					renderer.map.cities[i].info.level = 2;
					renderer.map.cities[i].info.maxTroops = 4000;
				} else {
					renderer.map.cities[i].info.level = 3;
					renderer.map.cities[i].info.maxTroops = 2000;
				}
			}
		}
	}

	public void scrollMap() {
		if (scrolled) {
			switch (lastKey) {
				case -4:
					Kingdom.scrollX += 20;
					if (Kingdom.scrollX > renderer.map.width - 240) {
						Kingdom.scrollX = (short) (renderer.map.width - 240);
					}
					break;
				case -3:
					Kingdom.scrollX -= 20;
					if (Kingdom.scrollX < 0) {
						Kingdom.scrollX = 0;
					}
					break;
				case -2:
					Kingdom.scrollY += 20;
					if (Kingdom.scrollY > renderer.map.height - 320) {
						Kingdom.scrollY = (short) (renderer.map.height - 320);
					}
					break;
				case -1:
					Kingdom.scrollY -= 20;
					if (Kingdom.scrollY < 0) {
						Kingdom.scrollY = 0;
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * The loser pays 2000 gold, except kingdom 3, which is exempt; a loser with less than 2000
	 * loses a random non-leader unit instead, or is eliminated if only the leader remains.
	 */
	private void payRetreatCost() {
		if (Kingdom.opponent.battleLost) {
			if (currentUnit.gold >= 2000) {
				if (currentUnit.id != 3) {
					currentUnit.gold -= 2000;
				}
				if (currentUnit.gold <= 0) {
					currentUnit.gold = 0;
				}
				clearBattleSelection();
				if (actionMode == 0) {
					currentUnit.arriveAt(currentUnit.position, currentUnit.currentCity);
				}
			} else if (currentUnit.gold < 2000) {
				// Gold goes negative here and is not clamped before the unit loss.
				currentUnit.gold -= 2000;
				if (currentUnit.units.size() > 1) {
					Unit unit = (Unit) currentUnit.units.elementAt(Drawer.random(1, currentUnit.units.size()));
					capturedUnit = unit;
					unit.owner = 7;
					unit.location = 100;
					unit.hired = false;
					currentUnit.units.removeElement(unit);
					Main.setScreen((short) 135);
					return;
				}
				eliminateKingdom(currentUnit);
				return;
			}
		} else if (Kingdom.opponent.gold >= 2000) {
			if (Kingdom.opponent.id != 3) {
				Kingdom.opponent.gold -= 2000;
			}
			if (Kingdom.opponent.gold <= 0) {
				Kingdom.opponent.gold = 0;
			}
			clearBattleSelection();
			if (actionMode == 0) {
				currentUnit.arriveAt(currentUnit.position, currentUnit.currentCity);
			}
		} else if (Kingdom.opponent.gold < 2000) {
			if (Kingdom.opponent.units.size() > 1) {
				Unit unit = (Unit) Kingdom.opponent.units.elementAt(Drawer.random(1, Kingdom.opponent.units.size()));
				capturedUnit = unit;
				unit.owner = 7;
				unit.location = 100;
				unit.hired = false;
				Kingdom.opponent.units.removeElement(unit);
				Main.setScreen((short) 135);
				return;
			}
			eliminateKingdom(Kingdom.opponent);
			return;
		}
	}

	/**
	 * Returns the kingdom's cities to owner 7 and frees their guards to location 100; its cards
	 * and units become null, so callers must not touch them afterwards.
	 */
	public void eliminateKingdom(Kingdom kingdom) {
		kingdom.defeated = true;
		if (kingdom.cities != null) {
			for (int i = 0; i < kingdom.cities.size(); i++) {
				CityMap city = (CityMap) kingdom.cities.elementAt(i);
				city.info.owner = 7;
				if (city.info.firstGuard != -1) {
					Drawer.units[city.info.firstGuard].owner = 7;
					Drawer.units[city.info.firstGuard].location = 100;
					Drawer.units[city.info.firstGuard].hired = false;
					if (city.info.secondGuard != -1) {
						Drawer.units[city.info.secondGuard].owner = 7;
						Drawer.units[city.info.secondGuard].location = 100;
						Drawer.units[city.info.secondGuard].hired = false;
						if (city.info.thirdGuard != -1) {
							Drawer.units[city.info.thirdGuard].owner = 7;
							Drawer.units[city.info.thirdGuard].location = 100;
							Drawer.units[city.info.thirdGuard].hired = false;
							city.info.thirdGuard = -1;
						}
						city.info.secondGuard = -1;
					}
					city.info.firstGuard = -1;
				}
				city.info.troops = 0;
			}
		}
		kingdom.cards.removeAllElements();
		kingdom.cards = null;
		// Freed units get location 100, the pool that rollShopUnits draws from.
		for (int i = 0; i < kingdom.units.size(); i++) {
			((Unit) kingdom.units.elementAt(i)).location = 100;
		}
		kingdom.units.removeAllElements();
		kingdom.units = null;
		kingdom.extraMove = false;
		kingdom.skipTurn = false;
		kingdom.inPlay = false;
		kingdom.bonusTaken = false;
		kingdom.active = false;
		kingdom.turnDone = false;
		kingdom.visitedShop = false;
		kingdom.blocked = false;
		kingdom.battleLost = false;
		if (kingdom.human) {
			Main.setScreen((short) 99);
			System.out.println("-------");
		} else {
			Main.setScreen((short) 134);
		}
		// human is cleared only after the screen choice above, which depends on it.
		kingdom.human = false;
	}

	public void removeKingdom(Kingdom kingdom) {
		party.removeElement(kingdom);
	}

	public void clearBattleSelection() {
		if (currentUnit.battleUnits != null) {
			currentUnit.battleUnits.removeAllElements();
			currentUnit.battleUnits = null;
		}
		if (menuList != null) {
			menuList.removeAllElements();
			menuList = null;
		}
		BattleFlags.attackerDone = false;
		BattleFlags.defenderDone = false;
		BattleFlags.attackerReady = false;
		BattleFlags.defenderReady = false;
		BattleFlags.round = 0;
		if (Kingdom.opponent != null) {
			Kingdom.opponent.battleLost = false;
			Kingdom.opponent.battleScore = 0;
		}
		currentUnit.battleLost = false;
		currentUnit.battleScore = 0;
	}

	/**
	 * Also leaves units and cards null for each party kingdom; loadStep rebuilds them on the next
	 * game.
	 */
	public void reset() {
		if (Main.cache != null) {
			Main.cache = null;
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
				kingdom.extraMove = false;
				kingdom.skipTurn = false;
				kingdom.inPlay = false;
				kingdom.bonusTaken = false;
				kingdom.active = false;
				kingdom.human = false;
				kingdom.turnDone = false;
				kingdom.visitedShop = false;
				kingdom.blocked = false;
				kingdom.battleLost = false;
				for (int j = 0; j < kingdom.units.size(); j++) {
					Unit unit = (Unit) kingdom.units.elementAt(j);
					unit.owner = 7;
					unit.location = 100;
					unit.hired = false;
				}
				kingdom.units.removeAllElements();
				kingdom.units = null;
				kingdom.cards.removeAllElements();
				kingdom.cards = null;
			}
			party = null;
		}
		if (activeUnits != null) {
			activeUnits.removeAllElements();
		}
		Main.stage = 0;
		Drawer.cards = null;
		Drawer.units = null;
		Session.kingdoms = null;
	}
}
