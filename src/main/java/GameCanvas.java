/*
 * Runs the game as a state machine on one full-screen canvas. A thread started in showNotify
 * repaints, waits for the paint to finish, advances frameCounter and calls update about every 40
 * ms until hideNotify clears gameThread. The short code in screenState picks who paints
 * (paintScreen) and who takes keys (handleKeyPress, handleKeyRelease): MenuController, Battle or
 * GameEngine. setScreen is the one switch point: it frees and loads images and sprites for the
 * next state, then resets frameCounter, which drives the timed transitions, the staged loading and
 * the once-per-round upkeep in update. saveRecord writes the whole game to a RecordStore slot.
 * Everything is shared through static fields of GameEngine, Drawer, Kingdom and MenuController.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends Canvas implements Runnable {
	/**
	 * Used only to call notifyDestroyed once exitRequested is set.
	 */
	RichMidlet midlet;
	/**
	 * Current screen code read by update, paintScreen and the key handlers. It is -1 while hidden,
	 * and -1 has no case in any of them, so nothing is painted, updated or handled then.
	 */
	static short screenState = -1;
	/**
	 * setScreen stores the outgoing state here before switching. The round upkeep in update reads
	 * it to skip the month step after screen 131.
	 */
	static short previousScreenState = -1;
	/**
	 * hideNotify stores the visible state here. While it is not -1, showNotify resumes on screen
	 * 146.
	 */
	static short savedScreenState = -1;
	static short spareScreenState = -1;

	/**
	 * Holds the Graphics from the latest paint call. fillBackground draws through it, so it must
	 * run during painting.
	 */
	static Graphics graphics;
	/**
	 * The run loop keeps going only while this equals its own thread. Nulling it in hideNotify, or
	 * replacing it in showNotify, ends the old loop after its current pass.
	 */
	Thread gameThread;
	/**
	 * Counts loop passes since the last setScreen, which resets it to 0. It is incremented before
	 * update, so the first update after a switch sees 1. The timed states compare against it, and
	 * each step is about 40 ms plus paint time.
	 */
	static int frameCounter;

	/**
	 * Passed to gameEngine.loadStep on every update while the screen is 28.
	 */
	static short mapId = 0;
	/**
	 * Used as the stage argument to GameEngine.checkVictory, and saved as one byte by saveRecord.
	 */
	static short stageIndex = 0;

	/**
	 * Loaded by setScreen(0) only when null, and dropped by setScreen(1).
	 */
	static Image logoImage = null;
	/**
	 * Created by setScreen(0). The loading state 14 makes a new one if it is still null.
	 */
	static GameEngine gameEngine;
	/**
	 * Created lazily by paintScreen the first time state 105 is painted.
	 */
	static Battle battleScreen;
	static MenuController menuScreen;

	/**
	 * Read after every update. When true, the loop asks the MIDlet to end.
	 */
	static boolean exitRequested = false;

	/**
	 * setScreen(0) runs before menuScreen is assigned, so nothing that the state-0 setup runs may
	 * use menuScreen. The logo is loaded and a GameEngine is created there.
	 */
	public GameCanvas(RichMidlet midlet) {
		setFullScreenMode(true);
		this.midlet = midlet;
		setScreen((short) 0);

		GameEngine.needsRedraw = true;
		menuScreen = new MenuController();
	}

	/**
	 * Each pass paints, counts a frame, runs update, checks for exit and sleeps. This is the only
	 * place frameCounter grows.
	 */
	public void run() {
		Thread currentThread = Thread.currentThread();

		// Ends when hideNotify sets gameThread to null, or when showNotify starts a newer thread
		// and replaces it.
		while (currentThread == this.gameThread) {
			repaint();
			// serviceRepaints blocks until the queued paint is done. Each frame is therefore drawn
			// from the state left by the previous update, before update changes it again.
			serviceRepaints();
			frameCounter++;
			update();
			if (exitRequested) {
				this.midlet.notifyDestroyed();
			}
			try {
				// The fixed 40 ms pause caps the loop at 25 passes per second. Slow paints make
				// each pass longer, so frame counts are not exact times.
				Thread.sleep(40L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * A new game thread is started on every show, since hideNotify let the old one end.
	 */
	protected void showNotify() {
		this.gameThread = new Thread(this);
		this.gameThread.start();
		// screenState is assigned directly, not through setScreen, so no images are loaded and
		// frameCounter and previousScreenState are not touched. savedScreenState is only set by
		// hideNotify, so the first show keeps the state set in the constructor.
		if (savedScreenState != -1) {
			screenState = 146;
		}
		// Restarts the stored sound slot only when sound is on, a slot is set (0 or more) and its
		// stored loop count is -1. That count is passed again as is.
		if ((GameEngine.soundEnabled) && (GameEngine.currentSoundSlot >= 0) && (GameEngine.currentLoopCount == -1))
			gameEngine.playSound(
					GameEngine.currentSoundSlot,
					GameEngine.currentLoopCount);
	}

	/**
	 * State is saved before screenState goes to -1, which stops painting and input. Nulling
	 * gameThread ends the run loop after its current pass, and sounds are stopped.
	 */
	protected void hideNotify() {
		savedScreenState = screenState;
		screenState = -1;
		GameEngine.needsRedraw = false;
		this.gameThread = null;
		gameEngine.stopSounds();
	}

	/**
	 * Called once per frame after painting. Most cases either set needsRedraw or wait for a frame
	 * count or a Drawer counter and then call setScreen. State 29 runs the turn and month logic.
	 */
	public void update() {
		if (frameCounter > Integer.MAX_VALUE)
			frameCounter %= Integer.MAX_VALUE;
		switch (screenState) {
		// setScreen(141) reset bounceCount to 0. Once it reaches 1, the tab is set to 1 and the
		// title menu, 3, opens. The load path runs 14, then 140, then 141, then 3.
		case 141:
			if (Drawer.bounceCount == 1) {
				GameEngine.tabIndex = 1;
				setScreen((short) 3);
			}
			break;
		case 140:
			// setScreen(140) reset bounceCount to 0. The banner stays until the count reaches 3.
			if (Drawer.bounceCount == 3) {
				setScreen((short) 141);
			}
			break;

		case 0:
			// The logo screen holds for exactly 50 updates and then moves to the title screen, 1.
			if (frameCounter == 50)
				setScreen((short) 1);
			break;
		case 3:
			GameEngine.needsRedraw = true;
			break;
		case 15:
			// The condition is first true on the third update after entering, so 15, 16 and 17
			// each show for two frames before moving on.
			if (frameCounter > 2)
				setScreen((short) 1);
			break;

		case 16:
			if (frameCounter > 2)
				setScreen((short) 18);
			break;
		case 17:
			if (frameCounter > 2)
				setScreen((short) 19);
			break;
		case 120:
			// needsRedraw is kept on so the effect animates every frame.
			GameEngine.needsRedraw = true;
			// Waits three updates per frame of the effect sprite. For example, an 8-frame sprite
			// moves to 118 on update 25. setScreen(120) created the sprite, and setScreen(118)
			// clears it again before the lord's frame override is restored.
			if (frameCounter > Kingdom.cityEffectSprite.getFrameCount() * 3) {
				setScreen((short) 118);

				GameEngine.currentLord.frameOverride = GameEngine.currentLord.startFrame;
			}
			break;
		case 27:
			GameEngine.needsRedraw = true;
			break;
		case 28:
			// Called again on every update while the screen is 28. Moving on from 28 is left to
			// loadStep.
			gameEngine.loadStep(mapId);
			break;
		case 105:
			// During battle, needsRedraw is forced off every update.
			GameEngine.needsRedraw = false;
			break;
		// Loading is spread over several updates so that each frame does a slice. Updates 1, 4 to
		// 6 and 8 to 20 load nothing. Update 2 loads bosses, the empty lord and boss texts. Update
		// 3 loads generals. Update 7 loads messages, templates and events. Update 21 moves to 140.
		case 14:
			if (frameCounter > 20) {
				setScreen((short) 140);
			} else {
				if (gameEngine == null) {
					gameEngine = new GameEngine();
				}
				// Update 1 only makes sure the engine exists, so the loading screen can be painted
				// once before the heavy work starts.
				if (frameCounter < 2) {
					break;
				}

				if (frameCounter < 3) {
					gameEngine.loadBosses();

					// Kingdom 7 is built as the shared empty lord, and kingdomId is set to 7
					// explicitly.
					MenuController.emptyLord = new Kingdom(7);
					MenuController.emptyLord.kingdomId = 7;
					gameEngine.loadBossTexts();
				} else if (frameCounter < 4) {
					gameEngine.loadGenerals();
				} else if (frameCounter < 5) {
				} else if (frameCounter == 7) {
					gameEngine.loadMessages();
					gameEngine.loadTemplates();
					gameEngine.loadTemplateTexts();
					gameEngine.loadEvents();
					gameEngine.loadEventNames();
				}
			}
			break;
		case 137:
			GameEngine.needsRedraw = true;
			// Same timing as 120: three updates per sprite frame. Afterwards the player goes to 48
			// and an AI lord to 124. The current lord, and the rival if one is set, get their
			// start frame and last-frame draw mode back.
			if (frameCounter > 3 * Kingdom.cityEffectSprite.getFrameCount()) {
				if (GameEngine.currentLord.isPlayer) {
					setScreen((short) 48);
				} else {
					setScreen((short) 124);
				}
				GameEngine.currentLord.frameOverride = GameEngine.currentLord.startFrame;

				GameEngine.currentLord.drawMode = GameEngine.currentLord.lastFrame;
				if (Kingdom.rival != null) {
					Kingdom.rival.frameOverride = Kingdom.rival.startFrame;

					Kingdom.rival.drawMode = Kingdom.rival.lastFrame;
				}
			}
			break;
		case 29: {
			// An eliminated player unit skips all upkeep below. The only exits are screen 99 or 144,
			// chosen by gameMode.
			if ((GameEngine.currentLord.isPlayer)
					&& (GameEngine.currentLord.eliminated)) {
				if (GameEngine.gameMode == 0) {
					setScreen((short) 99);
				} else if (GameEngine.gameMode == 1) {
					setScreen((short) 144);
				}
				return;
			}
			// In mode 1, only a player's turn can end the stage here: checkVictory with stageIndex
			// sends the game to 97. Mode 0 checks winCondition for every unit instead.
			if (GameEngine.gameMode == 1) {
				if (GameEngine.currentLord.isPlayer) {
					if (GameEngine.checkVictory(GameEngine.currentLord, stageIndex)) {
						setScreen((short) 97);
						return;
					}
				}
			} else if (GameEngine.gameMode == 0) {
				if (GameEngine.checkEndCondition(Drawer.winCondition)) {
					// Screen 97 is entered only if the screen is still 29 after the end check.
					// Either way the rest of the turn is skipped.
					if (screenState == 29)
						setScreen((short) 97);
					return;
				}
			}

			// Negative gold, troops and totalGarrison are raised back to 0 for every member. Later
			// steps can then assume these are never below zero.
			Kingdom kingdom = null;
			// The first loop leaves kingdom pointing at the last member. The owner search below
			// reuses this variable.
			for (int i = 0; i < GameEngine.party.size(); i++) {
				kingdom = (Kingdom) GameEngine.party.elementAt(i);
				if (kingdom.gold < 0) {
					kingdom.gold = 0;
				}
				if (kingdom.troops < 0) {
					kingdom.troops = 0;
				}
				if (kingdom.totalGarrison < 0) {
					kingdom.totalGarrison = 0;
				}
			}
			// The round upkeep runs only when the unit whose turn just ended sits at the last
			// party index, so it happens once per pass through the party.
			if (GameEngine.partyIndex == GameEngine.party.size() - 1) {
				for (int i = 0; i < GameEngine.renderer.map.points.length; i++) {
					// Non-city points, and cities with no first guard, get no guard bonus and no
					// income.
					if ((GameEngine.renderer.map.points[i].cityIndex == -1)
							|| (GameEngine.renderer.map.points[i].profile.guard1 == -1)) {
						continue;
					}
					// Falls back to the last party member when no owner matches
					for (int z = 0; z < GameEngine.party.size(); z++) {
						kingdom = (Kingdom) GameEngine.party.elementAt(z);
						if (kingdom.kingdomId == GameEngine.renderer.map.points[i].profile.ownerId) {
							break;
						}
					}

					// The first guard is applied with mode 0, the second and third with mode 1.
					// The third is looked at only when a second guard is set.
					Drawer.applyBonus(
							GameEngine.renderer.map.points[i].profile.guard1,
							kingdom, 0);

					if (GameEngine.renderer.map.points[i].profile.guard2 != -1) {
						Drawer.applyBonus(
								GameEngine.renderer.map.points[i].profile.guard2,
								kingdom, 1);

						if (GameEngine.renderer.map.points[i].profile.guard3 != -1) {
							Drawer.applyBonus(
									GameEngine.renderer.map.points[i].profile.guard3,
									kingdom, 1);
						}
					}

					// The income from getBonus is added to the city's running total rather than
					// replacing it.
					int income = Drawer
							.getBonus(GameEngine.renderer.map.points[i]);

					GameEngine.renderer.map.points[i].profile.gold += income;
				}

				// City totals are refreshed for every member after all cities have taken their
				// income for the round.
				for (int i = 0; i < GameEngine.party.size(); i++) {
					((Kingdom) GameEngine.party.elementAt(i))
							.updateCityTotals();
				}

				// Finds the first general, other than index 191 or one with rank 7, whose exp is
				// above level × 500. Level 3 with exp 1501 qualifies, and 1500 does not. Only one
				// levels up per pass. The return skips the month step and the turn advance. When
				// 29 is entered again, partyIndex has not changed, so this whole block, city pass
				// included, runs again and the next qualifying general is found.
				for (int i = 0; i < Drawer.generalTypes.length; i++) {
					if ((i != 191)
							&& (Drawer.generalTypes[i].rank != 7)
							&& (Drawer.generalTypes[i].exp > Drawer.generalTypes[i].level * 500)) {
						Drawer.levelUp(i);
						GameEngine.focusUnit = Drawer.generalTypes[i];
						gameEngine.playSound(4, -1);
						setScreen((short) 128);
						return;
					}
				}
				if (previousScreenState != 131) {
					// One month is added per round, except when the screen before 29 was 131.
					GameEngine.month += 1;
				}
				// Month 12 becomes 13, then 13 % 12 = 1 and the year goes up. This pass then
				// returns without the growth step or the turn advance.
				if (GameEngine.month > 12) {
					GameEngine.month %= 12;
					GameEngine.year += 1;
					// After sortParties, the first party member becomes the focus kingdom, and its
					// rank is looked up by kingdomId. If no entry matches, ranking keeps its old
					// value.
					Drawer.sortParties();
					GameEngine.focusKingdom = (Kingdom) GameEngine.party.elementAt(0);
					for (int i = 0; i < Drawer.rankedKingdoms.length; i++) {
						if (Drawer.rankedKingdoms[i].kingdomId == GameEngine.focusKingdom.kingdomId) {
							// Stores the leader's position in Drawer.rankedKingdoms as a 1-based index,
							// for example 1 for the first entry.
							GameEngine.focusKingdom.ranking = i + 1;
							break;
						}
					}
					gameEngine.playSound(5, 1);
					setScreen((short) 129);
					return;
				}

				// Without a growth event, cities grow at rate 1. While one runs, direction 0 (boom)
				// grows them at rate 2. When its months reach 0, the direction goes to -1 and the
				// event stops. The month count is never allowed below 0.
				if (!GameEngine.growthEventOn) {
					GameEngine.growCities(1);
				} else {
					// The zero test comes before the decrement. An event started with 2 months
					// grows cities at rate 2 on two rounds. On the third round it ends, and no
					// growth is applied that round at all, because the rate-1 branch is not taken.
					if (GameEngine.growthMonthsLeft == 0) {
						GameEngine.growthDirection = -1;
						GameEngine.growthEventOn = false;
					}
					switch (GameEngine.growthDirection) {
					case 0:
						GameEngine.growCities(2);
						break;
					default:
						break;
					}

					GameEngine.growthMonthsLeft -= 1;
					if (GameEngine.growthMonthsLeft <= 0) {
						GameEngine.growthMonthsLeft = 0;
					}
				}
			}
			// A unit with extraTurn set keeps the turn, and only its flag is cleared. An eliminated unit is
			// removed instead of advancing. The modulo then wraps the index to the smaller party,
			// so the index stays valid after a removal.
			if (!GameEngine.currentLord.extraTurn) {
				if (!GameEngine.currentLord.eliminated) {
					GameEngine.partyIndex += 1;
				} else {
					// The eliminated unit is removed before the modulo. For example, index 3 in a
					// party that shrinks to 3 wraps to 0.
					gameEngine.removeKingdom(GameEngine.currentLord);
				}
				GameEngine.partyIndex %= GameEngine.party.size();
				GameEngine.currentLord = (Kingdom) GameEngine.party
						.elementAt(GameEngine.partyIndex);
			} else {
				GameEngine.currentLord.extraTurn = false;
			}
			// Only the current unit keeps onTurn set. Every other member is cleared first.
			for (int i = 0; i < GameEngine.party.size(); i++) {
				((Kingdom) GameEngine.party.elementAt(i)).onTurn = false;
			}
			GameEngine.currentLord.onTurn = true;
			// The camera is moved to the new current unit's node before its screen opens.
			centerCameraOn(GameEngine.currentLord.currentNode);
			// A unit that is neither stationed nor scouting takes a normal turn. The player goes
			// to the command screen. An AI unit that chooses no action rolls a cooldown with
			// randomRange(1, 7) and goes to screen 72.
			if ((!GameEngine.currentLord.stationed)
					&& (GameEngine.currentLord.skipTurns == 0)) {
				GameEngine.needsRedraw = true;
				if (GameEngine.currentLord.isPlayer)
					setScreen((short) 27);
				else {
					// When planCardUse returns true, no screen is set here, and the AI's choice
					// decides what follows.
					if (!GameEngine.currentLord
							.planCardUse(GameEngine.currentLord.target)) {
						// The roll is stored both in GameEngine and on the shared dice object. The
						// dice animation is then restarted at sequence 0 before the dice screen
						// opens.
						GameEngine.diceRoll = Drawer.randomRange(1, 7);
						Kingdom.dice.diceFace = GameEngine.diceRoll;
						Kingdom.dice.activate();

						Kingdom.dice.setAnimation((short) 0, (short) 0);
						setScreen((short) 72);
					}
				}
			} else {
				// A stationed unit goes to 93. A scouting unit spends one point of skipTurns,
				// never going below 0. It goes to 96 only when it is not also stationed.
				if (GameEngine.currentLord.stationed) {
					setScreen((short) 93);
				}
				if (GameEngine.currentLord.skipTurns != 0) {
					GameEngine.currentLord.skipTurns -= 1;
					if (GameEngine.currentLord.skipTurns < 0) {
						GameEngine.currentLord.skipTurns = 0;
					}
					if (!GameEngine.currentLord.stationed) {
						setScreen((short) 96);
					}
				}
			}
			break;
		}
		case 45:
			// The saving screen is painted for several frames first. The record is written on the
			// sixth update, and then the confirmation screen, 47, opens.
			if (frameCounter > 5) {
				// chosenSlot is the slot index. saveRecord stores it at record id chosenSlot + 1.
				saveRecord(MenuController.chosenSlot);
				setScreen((short) 47);
				// This has no effect, because setScreen has already reset frameCounter.
				frameCounter = 0;
			}
			break;
		case 47:
			// Screen 47 shows for six updates, then returns to the slot list, 42.
			if (frameCounter > 5) {
				setScreen((short) 42);
			}
			break;
		case 98:
			GameEngine.needsRedraw = true;
			// The map scrolls on every update while the screen is 98, with a redraw each frame.
			gameEngine.scrollMap();
			break;
		case 97:
			GameEngine.needsRedraw = true;
			break;
		case 99:
		case 144:
			GameEngine.needsRedraw = true;
			break;
		case 54:
			GameEngine.needsRedraw = true;
			break;
		default:
			break;
		}
	}

	/**
	 * The Graphics is stored before dispatch so that static helpers such as fillBackground can
	 * draw during this paint.
	 */
	protected void paint(Graphics g) {
		graphics = g;
		paintScreen(screenState);
	}

	/**
	 * Routes painting: title and menu states go to the menu controller, 105 goes to the battle
	 * screen, and in-game states go to the engine. Any state not listed draws nothing.
	 */
	private void paintScreen(short state) {
		switch (state) {
		case 0:
		case 1:
		case 3:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 11:
		case 12:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 28:
		case 84:
		case 85:
		case 90:
		case 91:
		case 140:
		case 141:
			// Title, menu, loading (14, 28) and banner (140, 141) screens are drawn by the menu
			// controller.
			menuScreen.drawScreen(state);
			break;
		case 105:
			// The battle screen is created the first time state 105 is painted.
			if (battleScreen == null)
				battleScreen = new Battle();
			battleScreen.paintFrame(state);
			break;
		case 20:
		// Every in-game screen is drawn by the engine, which gets the state code. State 29 is not
		// in any list and draws nothing.
		case 22:
		case 23:
		case 24:
		case 27:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 37:
		case 38:
		case 39:
		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
		case 46:
		case 47:
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 58:
		case 59:
		case 61:
		case 62:
		case 63:
		case 64:
		case 65:
		case 66:
		case 67:
		case 68:
		case 69:
		case 70:
		case 72:
		case 73:
		case 74:
		case 75:
		case 76:
		case 77:
		case 78:
		case 79:
		case 80:
		case 82:
		case 83:
		case 86:
		case 87:
		case 89:
		case 92:
		case 93:
		case 94:
		case 95:
		case 96:
		case 97:
		case 98:
		case 99:
		case 100:
		case 101:
		case 102:
		case 103:
		case 106:
		case 107:
		case 110:
		case 115:
		case 116:
		case 117:
		case 118:
		case 120:
		case 121:
		case 122:
		case 123:
		case 124:
		case 125:
		case 126:
		case 127:
		case 128:
		case 129:
		case 130:
		case 131:
		case 132:
		case 133:
		case 134:
		case 135:
		case 136:
		case 137:
		case 139:
		case 142:
		case 143:
		case 144:
		case 145:
		case 146:
			gameEngine.updateScreen(state);
			break;
		default:
			break;
		}
	}

	public void keyPressed(int keyCode) {
		// Each of the three key callbacks passes the raw code through mapKeyCode, so the handlers
		// only see the normalised codes.
		handleKeyPress(mapKeyCode(keyCode));
	}

	public void keyReleased(int keyCode) {
		handleKeyRelease(mapKeyCode(keyCode));
	}

	public void keyRepeated(int keyCode) {
		handleKeyRepeat(mapKeyCode(keyCode));
	}

	/**
	 * Repeats are ignored, so holding a key acts as a single press.
	 */
	private void handleKeyRepeat(int keyCode) {
	}

	/**
	 * Key release is handled only on screens 20, 27, 98 and 106. Key releases on every other screen
	 * are ignored.
	 */
	private void handleKeyRelease(int keyCode) {
		// The engine gets the release together with the current screen.
		switch (screenState) {
		case 20:
		case 27:
		case 98:
		case 106:
			gameEngine.dispatchRelease(keyCode, screenState);
			break;
		default:
			break;
		}
	}

	public void handleKeyPress(int keyCode) {
		// Timed and loading states such as 0, 14, 15 to 17, 28, 29, 120, 137, 140 and 141 have no
		// case here, so key presses there are dropped.
		switch (screenState) {
		case 1:
		case 3:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 11:
		case 18:
		case 19:
		case 84:
		case 85:
		case 90:
		case 91:
			menuScreen.dispatchKeyEvent(keyCode, screenState);
			break;
		case 20:
		case 22:
		case 23:
		case 24:
		case 27:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 37:
		case 38:
		case 39:
		case 40:
		case 41:
		case 42:
		case 43:
		case 45:
		case 47:
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 58:
		case 59:
		case 60:
		case 61:
		case 62:
		case 63:
		case 64:
		case 65:
		case 66:
		case 67:
		case 68:
		case 69:
		case 70:
		case 72:
		case 73:
		case 74:
		case 75:
		case 76:
		case 77:
		case 78:
		case 79:
		case 80:
		case 82:
		case 83:
		case 86:
		case 87:
		case 89:
		case 92:
		case 93:
		case 94:
		case 95:
		case 96:
		case 97:
		case 98:
		case 99:
		case 100:
		case 101:
		case 102:
		case 103:
		case 106:
		case 107:
		case 110:
		case 115:
		case 116:
		case 117:
		case 118:
		case 121:
		case 122:
		case 123:
		case 124:
		case 125:
		case 126:
		case 127:
		case 128:
		case 129:
		case 130:
		case 131:
		case 132:
		case 133:
		case 134:
		case 135:
		case 136:
		case 139:
		case 142:
		case 143:
		case 144:
		case 145:
		case 146:
			// The engine decides per screen what the key does, using the state code passed with
			// it.
			gameEngine.dispatchAction(keyCode, screenState);
			break;
		case 105:
			// Uses the battle screen that paintScreen creates on the first paint of state 105.
			battleScreen.dispatch(keyCode, screenState);
			break;
		default:
			break;
		}
	}

	/**
	 * Touch input does nothing.
	 */
	protected void pointerPressed(int x, int y) {
	}

	/**
	 * Folds the keypad onto the negative key codes. '#' (35) maps to -7, '*' (42) to -6, '5' to
	 * -5, '6' to -4, '4' to -3, '8' to -2 and '2' to -1. '1' (49) becomes 114, and any other code
	 * passes through unchanged.
	 */
	public int mapKeyCode(int keyCode) {
		switch (keyCode) {
		case -7:
		case 35:
			return -7;
		case -6:
		case 42:
			return -6;
		case -5:
		case 53:
			return -5;
		case -4:
		case 54:
			return -4;
		case -3:
		case 52:
			return -3;
		case -2:
		case 56:
			return -2;
		case -1:
		case 50:
			return -1;
		case 49:
			return 114;
		default:
			return keyCode;
		}
	}

	/**
	 * The clip is reset first so that an earlier narrower clip cannot limit the fill. The fixed
	 * 240 × 320 rectangle covers the whole screen area the rest of the file works with.
	 */
	public static void fillBackground(int color) {
		graphics.setClip(0, 0, 240, 320);
		graphics.setColor(color);
		graphics.fillRect(0, 0, 240, 320);
	}

	/**
	 * Sets the map offset so the point sits in the centre of a 240 × 320 view, clamped to the map
	 * edges. For a map 800 pixels wide: x 100 gives 0, x 300 gives 180, and x 700 is at least 680,
	 * so it gives 800 − 240 = 560. The y axis works the same way with 160 and 320.
	 */
	public static void centerCameraOn(Coord3 at) {
		if (at.x > 120) {
			if (at.x < GameEngine.renderer.map.pixelWidth - 120) {
				Kingdom.mapOffsetX = (short) (at.x - 120);
			} else {
				Kingdom.mapOffsetX = (short) (GameEngine.renderer.map.pixelWidth - 240);
			}
		} else {
			Kingdom.mapOffsetX = 0;
		}

		if (at.y > 160) {
			if (at.y < GameEngine.renderer.map.pixelHeight - 160) {
				Kingdom.mapOffsetY = (short) (at.y - 160);
			} else {
				Kingdom.mapOffsetY = (short) (GameEngine.renderer.map.pixelHeight - 320);
			}
		} else {
			Kingdom.mapOffsetY = 0;
		}
	}

	/**
	 * Same clamping as centerCameraOn, but for raw pixel coordinates instead of a node.
	 */
	public static void centerCameraAt(int x, int y) {
		if (x > 120) {
			if (x < GameEngine.renderer.map.pixelWidth - 120) {
				Kingdom.mapOffsetX = (short) (x - 120);
			} else {
				Kingdom.mapOffsetX = (short) (GameEngine.renderer.map.pixelWidth - 240);
			}
		} else {
			Kingdom.mapOffsetX = 0;
		}

		if (y > 160) {
			if (y < GameEngine.renderer.map.pixelHeight - 160) {
				Kingdom.mapOffsetY = (short) (y - 160);
			} else {
				Kingdom.mapOffsetY = (short) (GameEngine.renderer.map.pixelHeight - 320);
			}
		} else {
			Kingdom.mapOffsetY = 0;
		}
	}

	/**
	 * Writes the whole game into one byte record for a slot. First it updates the Drawer slot
	 * summary arrays (mode, date, map, lord) used by the slot list. Then comes a header, the party
	 * ids, one block per party member, every city point, every general and the growth event state.
	 * Counts are written only for the party and its lists, so a loader must read in exactly this
	 * order.
	 */
	public void saveRecord(int index) {
		byte[] saveData = null;
		ByteArrayOutputStream saveBytes = new ByteArrayOutputStream();

		DataOutputStream out = new DataOutputStream(saveBytes);

		Drawer.slotModes[index] = GameEngine.gameMode;
		Drawer.slotDates[index][0] = (byte) GameEngine.year;
		Drawer.slotDates[index][1] = (byte) GameEngine.month;

		Drawer.slotMapIds[index] = (byte) GameEngine.renderer.mapId;

		// The first party member is the one recorded as the slot's lord.
		Kingdom player = (Kingdom) GameEngine.party.elementAt(0);
		Drawer.slotLords[index] = (byte) player.kingdomId;
		try {
			// writeByte keeps only the low 8 bits of its int. Mode, year, month, map id, lord id,
			// stage and win condition therefore come back from the record only as far as they fit
			// in a byte.
			out.writeByte(GameEngine.gameMode);
			out.writeByte(GameEngine.year);
			out.writeByte(GameEngine.month);
			out.writeByte(GameEngine.renderer.mapId);
			out.writeByte(player.kingdomId);
			out.writeByte(stageIndex);
			out.writeByte(Drawer.winCondition);
			// The member count comes before the ids. Each id is one byte, in party order, and the
			// per-member blocks below follow the same order.
			out.writeByte(GameEngine.party.size());

			for (int i = 0; i < GameEngine.party.size(); i++) {
				out.writeByte(((Kingdom) GameEngine.party
						.elementAt(i)).kingdomId);
			}
			for (int i = 0; i < GameEngine.party.size(); i++) {
				Kingdom member = (Kingdom) GameEngine.party.elementAt(i);
				// Each block starts with fixed fields. Then it writes the lengths of cards, troop
				// slots, owned cities and waiting list, where a null list is written as 0 and so
				// matches the empty loops below.
				out.writeByte(member.speed);
				out.writeShort(member.totalCityDefense);
				out.writeByte(member.stance);
				out.writeInt(member.gold);
				out.writeInt(member.troops);
				out.writeInt(member.totalGarrison);
				out.writeByte(member.cards.size());
				out.writeByte(member.troopSlots.size());
				if (member.ownedCities != null) {
					out.writeByte(member.ownedCities.size());
				} else
					out.writeByte(0);
				if (member.waitingList != null) {
					out.writeByte(member.waitingList.size());
				} else {
					out.writeByte(0);
				}
				// The global startingLords list is written inside each member's block. This repeats
				// its count and ids once per member.
				out.writeByte(GameEngine.startingLords.size());

				// Cards are saved as their index, troops by code and cities by city index, in list
				// order.
				for (int o = 0; o < member.cards.size(); o++) {
					out.writeByte(((UnitInfo) member.cards
							.elementAt(o)).index);
				}

				for (int t = 0; t < member.troopSlots.size(); t++) {
					out
							.writeShort(((Unit) member.troopSlots.elementAt(t)).code);
				}

				if (member.ownedCities != null) {
					for (int c = 0; c < member.ownedCities.size(); c++) {
						out
								.writeShort(((CityMap) member.ownedCities
										.elementAt(c)).cityIndex);
					}
				}

				if (member.waitingList != null) {
					for (int w = 0; w < member.waitingList.size(); w++) {
						out
								.writeShort(((Unit) member.waitingList
										.elementAt(w)).code);
					}
				}

				if (GameEngine.startingLords.size() > 0) {
					for (int a = 0; a < GameEngine.startingLords.size(); a++) {
						out.writeShort(((Kingdom) GameEngine.startingLords
								.elementAt(a)).kingdomId);
					}
				}
				// displayX and displayY are written as full ints, unlike the byte fields above.
				out.writeInt(member.displayX);
				out.writeInt(member.displayY);

				out.writeByte(member.nodeCandidates.size());

				// The fromId, toId, energy, selection round and mode fields are written only
				// when nodeCandidates is non-empty. The loader must read them only when the count
				// it just read is greater than 0.
				if (member.nodeCandidates.size() > 0) {
					Combatant node = (Combatant) member.nodeCandidates
							.elementAt(0);
					out.writeInt(node.fromId);
					out.writeInt(node.toId);
					out.writeInt(node.energy);

					out.writeInt(member.selectionRound);
					out.writeByte(member.mode);
				}

				// Turn count and the five flags close each member block, followed by skipTurns as
				// a byte.
				out.writeInt(member.turnCount);
				out.writeBoolean(member.isPlayer);
				out.writeBoolean(member.sieged);
				out.writeBoolean(member.extraTurn);
				out.writeBoolean(member.stationed);
				out.writeBoolean(member.turnBack);
				out.writeByte(member.skipTurns);
			}

			// Only points with a city are written, and no count is stored. A loader must walk the
			// same map points in the same order and skip the non-city ones.
			for (int i = 0; i < GameEngine.renderer.map.points.length; i++) {
				if (GameEngine.renderer.map.points[i].cityIndex != -1) {
					out
							.writeByte(GameEngine.renderer.map.points[i].profile.ownerId);
					out
							.writeByte(GameEngine.renderer.map.points[i].profile.type);
					out
							.writeInt(GameEngine.renderer.map.points[i].profile.score);
					out
							.writeShort(GameEngine.renderer.map.points[i].profile.garrison);

					out
							.writeShort(GameEngine.renderer.map.points[i].profile.guard1);
					out
							.writeShort(GameEngine.renderer.map.points[i].profile.guard2);
					out
							.writeShort(GameEngine.renderer.map.points[i].profile.guard3);
					// City gold is written with writeShort, so only its low 16 bits are kept.
					out
							.writeShort(GameEngine.renderer.map.points[i].profile.gold);
				}

			}

			// Every entry of generalTypes is written, 23 bytes each, with no count. A loader
			// relies on the same array length.
			for (int i = 0; i < Drawer.generalTypes.length; i++) {
				out.writeByte(Drawer.generalTypes[i].rank);
				out.writeByte(Drawer.generalTypes[i].location);
				out.writeByte(Drawer.generalTypes[i].level);
				out.writeShort(Drawer.generalTypes[i].attack);
				out.writeShort(Drawer.generalTypes[i].defense);
				out.writeShort(Drawer.generalTypes[i].speed);

				out.writeShort(Drawer.generalTypes[i].cost);
				out.writeShort(Drawer.generalTypes[i].power);
				out.writeShort(Drawer.generalTypes[i].basePrice);
				out.writeInt(Drawer.generalTypes[i].exp);
				out.writeBoolean(Drawer.generalTypes[i].selected);

				out.writeBoolean(Drawer.generalTypes[i].hired);
			}

			// The growth event's months, direction and on flag end the record. update's month step
			// reads these.
			out.writeShort(GameEngine.growthMonthsLeft);
			out.writeByte(GameEngine.growthDirection);
			out.writeBoolean(GameEngine.growthEventOn);
			// The byte array is taken before the streams are closed. Closing a
			// ByteArrayOutputStream does not discard what it holds.
			saveData = saveBytes.toByteArray();
			out.close();
			saveBytes.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// stateData holds the int 1 that loadRecords put in the state record when it made the store.
		byte[] stateData = null;
		ByteArrayOutputStream stateBytes = new ByteArrayOutputStream();

		DataOutputStream stateOut = new DataOutputStream(stateBytes);
		RecordStore rs = null;
		try {
			stateOut.writeInt(1);
			stateData = stateBytes.toByteArray();

			stateBytes.close();
			stateOut.close();

			// true lets the store be created if it is missing. setRecord still only replaces
			// records that already exist.
			rs = RecordStore.openRecordStore(
					Drawer.storeName, true);

			// Slot i lives at record id i + 1, because RecordStore ids start at 1. The state
			// record sits right after all slots, at recordCount + 1.
			rs.setRecord(index + 1, saveData, 0, saveData.length);

			rs.setRecord(Drawer.recordCount + 1, stateData, 0,
					stateData.length);

			rs.closeRecordStore();
		} catch (Exception e) {
			try {
				if (rs != null) rs.closeRecordStore();
			} catch (Exception ignored) {
			}
			return;
		}

		saveData = null;
		stateData = null;
	}

	/**
	 * Switches screens. First it records the previous state, then frees and loads the resources
	 * for the new one. It always ends by resetting frameCounter and scrollPosition. Any
	 * frameCounter reset inside a case is overridden by this final reset.
	 */
	public static void setScreen(short state) {
		// Recorded before anything else, even when the new state equals the current one.
		previousScreenState = screenState;
		switch (state) {
		case 0:
			if (logoImage == null) {
				try {
					// The logo is read from the JAR only once. The engine, though, is rebuilt
					// every time state 0 is entered.
					logoImage = Image.createImage("/logo.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			gameEngine = new GameEngine();
			break;
		case 1:
			logoImage = null;
			break;
		case 3:
			// Head, game and page images and every figure sprite are cleared. Then page images 0
			// to 2 and the title sprite are loaded again, so the title menu starts with fresh
			// resources.
			Drawer.releaseHeadImages();
			Drawer.headImages = null;
			if (MenuController.titleSprite != null)
				MenuController.titleSprite = null;
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.releasePageImages();

			Drawer.loadPageImage(0);
			Drawer.loadPageImage(1);
			Drawer.loadPageImage(2);
			for (int i = 0; i < Kingdom.figureSprites.length; i++) {
				Kingdom.figureSprites[i] = null;
			}
			if (MenuController.titleSprite == null) {
				MenuController.titleSprite = new AnimatedSprite("/pageUI/1.sprite",
						Drawer.loadImage("/pageUI/1.png"));
			}

			// The banner counter starts at 0 for this screen.
			Drawer.bounceCount = 0;
			break;
		case 22:
			Drawer.releaseGameImages();
			Drawer.releaseHeadImages();
			Drawer.headImages = null;
			Drawer.images = null;

			Drawer.loadGameImage(22);
			Drawer.loadGameImage(1);
			Drawer.loadGameImage(26);
			Drawer.loadGameImage(48);
			// Drawer.headImages was set to null just above, so this load always runs. The same pattern
			// appears in the cases below.
			if (Drawer.headImages == null) {
				Drawer.loadHeadImage(26);
			}

			// The panel height is whatever remains after the header icon, the icon at index 26,
			// the sprite height and fixed margins. computePaging needs the icons and the sprite loaded
			// before this call.
			Drawer.computePaging(
					Drawer.panelX,
					Drawer.panelHeight
					- 6
					- Drawer.images[22].getHeight()
					- Drawer.images[26].getHeight()
					- 12
					- (Drawer.headImages[26].getHeight() + 12),
					Drawer.panelX - 8, Drawer.rowHeight);

			// The list cursor starts at the top.
			GameEngine.cursorIndex = 0;
			frameCounter = 0;
			break;
		case 23:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.headImages = null;

			Drawer.loadGameImage(22);
			Drawer.loadGameImage(1);
			Drawer.loadGameImage(26);
			Drawer.loadGameImage(48);
			if (Drawer.headImages == null) {
				// The head shown is the current lord's, found through generalTypes by its
				// kingdomId.
				Drawer.loadHeadImage(Drawer.generalTypes[GameEngine.currentLord.kingdomId].headImage);
			}

			// Here a fixed 52 pixels are subtracted where screens 22 and 24 subtract a head image
			// height plus 12.
			Drawer.computePaging(
					Drawer.panelX,
					Drawer.panelHeight
					- 6
					- Drawer.images[22].getHeight()
					- Drawer.images[26].getHeight()
					- 12 - 52,
					Drawer.panelX - 8, Drawer.rowHeight);

			GameEngine.cursorIndex = 0;
			frameCounter = 0;
			break;
		case 5:
			Drawer.releasePageImages();
			Drawer.loadPageImage(0);
			Drawer.loadPageImage(1);
			Drawer.loadPageImage(2);
			if (MenuController.titleSprite == null) {
				MenuController.titleSprite = new AnimatedSprite("/pageUI/1.sprite",
						Drawer.loadImage("/pageUI/1.png"));
			}
			// Records are loaded before the slot heads below, which read slotLords.
			Drawer.loadRecords();
			Drawer.releaseGameImages();
			Drawer.images = null;

			Drawer.releaseHeadImages();
			Drawer.headImages = null;
			Drawer.loadGameImage(22);
			Drawer.loadGameImage(1);
			Drawer.loadGameImage(17);
			Drawer.loadGameImage(19);
			Drawer.loadGameImage(44);
			Drawer.loadGameImage(43);

			Drawer.loadPageImage(0);
			Drawer.loadPageImage(2);
			Drawer.loadGameImage(48);
			// The slot list pages by panelWidth, with 48-pixel rows and 20 pixels of margin under
			// the header icon.
			Drawer.computePaging(Drawer.panelWidth, Drawer.panelHeight - 6
					- Drawer.images[22].getHeight() - 20,
					Drawer.panelWidth - 12, 48);

			if (Drawer.headImages == null) {
				// Only slots with a non-negative slotLords entry get a head image, looked up
				// through generalTypes.
				for (int i = 0; i < Drawer.slotLords.length; i++) {
					if (Drawer.slotLords[i] >= 0) {
						Drawer.loadHeadImage(Drawer.generalTypes[Drawer.slotLords[i]].headImage);
					}
				}
			}

			GameEngine.cursorIndex = 0;
			Drawer.scrollOffset = 0;
			break;
		case 20:
			Drawer.releaseCardImages();
			Drawer.cardEventImages = null;
			if (Kingdom.figureSprites[Kingdom.dice.spriteId] != null)
				Kingdom.figureSprites[Kingdom.dice.spriteId] = null;
			// The four tab images are loaded only when no game images are held, so returning to 20
			// keeps the images it already has.
			if (Drawer.images == null)
				for (int i = 0; i < 4; i++)
					Drawer.loadGameImage(i);
			break;
		case 6:
			Drawer.releasePageImages();
			Drawer.images = null;
			MenuController.titleSprite = null;
			Drawer.loadPageImage(0);
			Drawer.loadPageImage(1);
			Drawer.loadPageImage(2);
			if (MenuController.titleSprite == null) {
				MenuController.titleSprite = new AnimatedSprite("/pageUI/1.sprite",
						Drawer.loadImage("/pageUI/1.png"));
			}
			Drawer.loadGameImage(22);
			Drawer.loadPageImage(0);
			Drawer.loadPageImage(2);
			Drawer.loadGameImage(30);
			Drawer.loadGameImage(48);

			// The list shows two rows plus 8 pixels of padding.
			Drawer.computePaging(Drawer.panelX, 2 * Drawer.rowHeight + 8,
					Drawer.panelX - 8, Drawer.rowHeight);

			GameEngine.cursorIndex = 0;
			break;
		case 7:
			Drawer.releasePageImages();
			Drawer.images = null;
			if (MenuController.titleSprite != null) {
				MenuController.titleSprite = null;
			}
			if (MenuController.iconBarSprite != null) {
				MenuController.iconBarSprite = null;
			}
			Drawer.loadGameImage(22);
			Drawer.loadPageImage(0);
			Drawer.loadPageImage(2);
			Drawer.loadGameImage(30);
			Drawer.loadGameImage(48);

			frameCounter = 0;
			break;
		case 8:
			Drawer.releasePageImages();
			Drawer.images = null;
			MenuController.titleSprite = null;
			Drawer.loadPageImage(0);
			Drawer.loadPageImage(1);
			Drawer.loadPageImage(2);
			if (MenuController.titleSprite == null) {
				MenuController.titleSprite = new AnimatedSprite("/pageUI/1.sprite",
						Drawer.loadImage("/pageUI/1.png"));
			}
			Drawer.loadGameImage(22);
			Drawer.loadPageImage(0);
			Drawer.loadPageImage(2);
			Drawer.loadGameImage(30);
			Drawer.loadGameImage(48);
			break;
		case 9:
			Drawer.releasePageImages();

			break;
		case 14:
			// The engine is reset first. Then everything tied to a map is dropped: object and city
			// images, the tile sheet, the city marker, the map itself, menu sprites, figure
			// sprites and every image group. This frees memory before update reloads data in
			// slices, and sound 0 starts.
			gameEngine.reset();

			if (MapObject.images != null) {
				for (int i = 0; i < MapObject.images.length; i++)
					if (MapObject.images[i] != null)
						MapObject.images[i] = null;
			}
			GameEngine.renderer.tileSheet = null;
			if (CityMap.mapImages != null) {
				for (int i = 0; i < CityMap.mapImages.length; i++)
					if (CityMap.mapImages[i] != null)
						CityMap.mapImages[i] = null;
			}
			if (Kingdom.cityMarkerSprite != null)
				Kingdom.cityMarkerSprite = null;

			if (GameEngine.renderer.map != null) {
				// With the map gone, centerCameraOn and the round upkeep cannot run until a map is
				// loaded again.
				GameEngine.renderer.map = null;
			}
			for (int i = 0; i < 4; i++) {
				if (Kingdom.menuGraphics[i] != null)
					Kingdom.menuGraphics[i] = null;
			}
			for (int i = 0; i < Kingdom.figureSprites.length; i++) {
				Kingdom.figureSprites[i] = null;
			}
			Drawer.releaseCardImages();
			Drawer.cardEventImages = null;

			Drawer.releaseHeadImages();
			Drawer.headImages = null;
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.releasePageImages();
			Drawer.iconImages = null;

			gameEngine.playSound(0, -1);
			break;
		case 18:
			Drawer.releasePageImages();
			MenuController.titleSprite = null;
			Drawer.loadPageImage(0);
			Drawer.loadPageImage(1);
			Drawer.loadPageImage(2);
			if (MenuController.titleSprite == null) {
				MenuController.titleSprite = new AnimatedSprite("/pageUI/1.sprite",
						Drawer.loadImage("/pageUI/1.png"));
			}
			Drawer.releaseGameImages();
			Drawer.images = null;

			Drawer.loadGameImage(22);
			Drawer.loadGameImage(40);
			Drawer.loadGameImage(30);

			Drawer.loadPageImage(0);
			Drawer.loadPageImage(2);
			Drawer.loadGameImage(48);
			// The first selectable lord's figure sprite is loaded only once. Its path comes from
			// the sprite id, for example /npcSpx/<id>.sprite.
			if (Kingdom.figureSprites[MenuController.lords[0].spriteId] == null) {
				Kingdom.figureSprites[MenuController.lords[0].spriteId] = new AnimatedSprite(
						new StringBuffer().append("/npcSpx/")
						.append(MenuController.lords[0].spriteId)
						.append(".sprite").toString(), Drawer.loadImage(new StringBuffer()
						.append("/npcSpx/")
						.append(MenuController.lords[0].spriteId)
						.append(".png").toString()));
			}
			MenuController.lords[0].setAnimation((short) 0, (short) 0);
			Kingdom.mapOffsetX = 0;
			Kingdom.mapOffsetY = 0;
			GameEngine.cursorIndex = 0;
			frameCounter = 0;
			break;
		case 19:
			Drawer.releasePageImages();
			Drawer.images = null;
			Drawer.loadPageImage(0);
			Drawer.loadPageImage(1);
			Drawer.loadPageImage(2);
			if (MenuController.titleSprite == null) {
				MenuController.titleSprite = new AnimatedSprite("/pageUI/1.sprite",
						Drawer.loadImage("/pageUI/1.png"));
			}
			Drawer.loadGameImage(22);
			Drawer.loadGameImage(41);
			Drawer.loadGameImage(4);
			Drawer.loadGameImage(40);
			Drawer.loadGameImage(30);
			Drawer.loadGameImage(23);
			Drawer.loadGameImage(47);
			Drawer.loadPageImage(0);
			Drawer.loadPageImage(2);
			Drawer.loadGameImage(48);
			break;
		case 28:
			// Sprites and images are freed so that the loadStep calls made in update have memory
			// to work with.
			gameEngine.releaseSprites();
			Drawer.releasePageImages();
			Drawer.iconImages = null;

			Drawer.releaseHeadImages();
			Drawer.headImages = null;
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.loadGameImage(48);
			break;
		case 29:
			// State 29 only runs turn logic in update and is never painted, so images are only
			// freed here.
			Drawer.releaseCardImages();
			Drawer.cardEventImages = null;
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.releaseHeadImages();
			Drawer.headImages = null;
			break;
		case 27:
		case 87:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.releasePageImages();
			Drawer.iconImages = null;

			if (MenuController.titleSprite != null) {
				MenuController.titleSprite = null;
			}
			if (MenuController.iconBarSprite != null) {
				MenuController.iconBarSprite = null;
			}
			Drawer.scrollPosition = 0;
			if (Kingdom.figureSprites[Kingdom.dice.spriteId] != null) {
				Kingdom.figureSprites[Kingdom.dice.spriteId] = null;
			}
			if (GameEngine.selectedUnit == null) {
				// Both the selector object and the four tab sprites are built once. Each tab gets
				// its own sprite from the same file.
				GameEngine.selectedUnit = new Kingdom(102);
			}
			for (int i = 0; i < 4; i++)
				if (Kingdom.menuGraphics[i] == null) {
					Kingdom.menuGraphics[i] = new AnimatedSprite(
							"/npcSpx/102.sprite",
							Drawer.loadImage("/npcSpx/102.png"));
				}

			Drawer.releaseGameImages();
			Drawer.images = null;

			Drawer.releaseHeadImages();
			Drawer.headImages = null;
			Drawer.loadGameImage(22);
			for (int i = 0; i < 4; i++) {
				Drawer.loadGameImage(i);
			}
			Drawer.loadGameImage(40);
			Drawer.loadGameImage(55);
			Drawer.loadGameImage(17);
			Drawer.loadGameImage(43);

			// The selected tab shows frame 2i + 1 and the others frame 2i. With tabIndex 1, tab 1
			// shows frame 3 and tabs 0, 2 and 3 show frames 0, 4 and 6.
			for (int i = 0; i < 4; i++) {
				if (GameEngine.tabIndex == i) {
					Kingdom.menuGraphics[i].setFrame(2 * i + 1);
				} else
					Kingdom.menuGraphics[i].setFrame(2 * i);
			}
			break;
		case 30:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.loadGameImage(22);
			break;
		case 32:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.loadGameImage(22);
			Drawer.loadGameImage(48);
			Drawer.releaseHeadImages();
			Drawer.headImages = null;
			// The list shows five rows plus 8 pixels of padding.
			Drawer.computePaging(Drawer.panelX, 5 * Drawer.rowHeight + 8,
					Drawer.panelX - 8, Drawer.rowHeight);
			break;
		case 33:
			Drawer.releasePageImages();
			Drawer.iconImages = null;
			Drawer.releaseHeadImages();
			Drawer.headImages = null;
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.loadGameImage(22);
			Drawer.loadGameImage(48);
			// The list shows four rows plus 8 pixels of padding.
			Drawer.computePaging(Drawer.panelX, 4 * Drawer.rowHeight + 8,
					Drawer.panelX - 8, Drawer.rowHeight);
			break;
		case 34:
			Drawer.releaseGameImages();
			Drawer.images = null;

			Drawer.loadGameImage(22);
			Drawer.loadGameImage(17);
			Drawer.loadGameImage(19);
			Drawer.loadGameImage(7);
			Drawer.loadGameImage(9);
			Drawer.loadGameImage(1);
			Drawer.loadGameImage(8);
			Drawer.loadGameImage(48);

			Drawer.computePaging(Drawer.panelX,
					Drawer.panelHeight - 6 - Drawer.images[22].getHeight()
					- 8 - 43 - 4 - 26, Drawer.panelX - 6,
					Drawer.rowHeight);
			break;
		case 35:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.loadGameImage(22);
			Drawer.loadGameImage(48);
			// The height follows the menu length: 10 + n × rowHeight for n entries.
			Drawer.computePaging(Drawer.panelX,
					10 + GameEngine.menuList.size() * Drawer.rowHeight,
					Drawer.panelX - 8, Drawer.rowHeight);
			break;
		case 99:
		case 144:
			Drawer.releasePageImages();
			Drawer.iconImages = null;

			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.loadGameImage(56);
			// The banner starts 57 pixels above the top edge, at rest, with its bounce count
			// cleared.
			Drawer.bannerY = -57;
			Drawer.bounceCount = 0;
			Drawer.bannerSpeed = 0;
			break;
		case 72:
			Drawer.releaseGameImages();
			Drawer.images = null;
			// The dice sprite is loaded once per entry and dropped again by the map and menu
			// states (20, 27, 98, 139).
			if (Kingdom.figureSprites[Kingdom.dice.spriteId] == null) {
				Kingdom.figureSprites[Kingdom.dice.spriteId] = new AnimatedSprite(
						new StringBuffer().append("/npcSpx/")
						.append(Kingdom.dice.spriteId)
						.append(".sprite").toString(), Drawer.loadImage(new StringBuffer()
						.append("/npcSpx/").append(Kingdom.dice.spriteId)
						.append(".png").toString()));
			}
			GameEngine.needsRedraw = true;
			break;
		case 105:
			frameCounter = 0;
			Drawer.releaseGameImages();
			Drawer.images = null;

			Drawer.loadGameImage(11);
			Drawer.loadGameImage(21);
			Drawer.loadGameImage(34);
			Drawer.loadGameImage(50);
			Drawer.loadGameImage(49);
			Drawer.loadGameImage(83);
			Drawer.loadGameImage(84);
			Drawer.loadGameImage(14);
			Drawer.loadGameImage(16);
			Drawer.loadGameImage(1);
			// The battle background is the game image at the target's terrain + 31.
			Drawer.loadGameImage(GameEngine.currentLord.target.terrain + 31);

			// Both slots are cleared first, so the null checks always pass and both sprites are
			// reloaded each battle. Each side's file is its kingdomId + 50, so kingdom 3 uses
			// /npcSpx/53.sprite.
			Kingdom.battleSprites[0] = null;
			Kingdom.battleSprites[1] = null;
			if (Kingdom.battleSprites[0] == null) {
				Kingdom.battleSprites[0] = new AnimatedSprite(
						new StringBuffer().append("/npcSpx/")
						.append(GameEngine.currentLord.kingdomId + 50)
						.append(".sprite").toString(), Drawer.loadImage(new StringBuffer()
						.append("/npcSpx/")
						.append(GameEngine.currentLord.kingdomId + 50)
						.append(".png").toString()));
			}

			if (Kingdom.battleSprites[1] == null) {
				Kingdom.battleSprites[1] = new AnimatedSprite(
						new StringBuffer().append("/npcSpx/")
						.append(Kingdom.rival.kingdomId + 50)
						.append(".sprite").toString(), Drawer.loadImage(new StringBuffer()
						.append("/npcSpx/")
						.append(Kingdom.rival.kingdomId + 50)
						.append(".png").toString()));
			}
			Drawer.releaseHeadImages();
			Drawer.headImages = null;

			if (Drawer.headImages == null) {
				// The attacker's first troop slot must exist. Its head and level icon load first,
				// then those of every reserve unit on both sides.
				Unit troop = (Unit) GameEngine.currentLord.troopSlots
						.elementAt(0);
				Drawer.loadHeadImage(troop.headImage);
				Drawer.loadGameImage(Drawer.getLevelIcon(troop.code));
				for (int i = 0; i < GameEngine.currentLord.battleReserve.size(); i++) {
					troop = (Unit) GameEngine.currentLord.battleReserve
							.elementAt(i);
					Drawer.loadHeadImage(troop.headImage);
					Drawer.loadGameImage(Drawer.getLevelIcon(troop.code));
				}
				for (int i = 0; i < Kingdom.rival.battleReserve.size(); i++) {
					troop = (Unit) Kingdom.rival.battleReserve
							.elementAt(i);
					Drawer.loadHeadImage(troop.headImage);
					Drawer.loadGameImage(Drawer.getLevelIcon(troop.code));
				}
			}

			GameEngine.currentLord.setAnimation((short) 0, (short) 0);
			Kingdom.rival.setAnimation((short) 0, (short) 1);

			// The attacker stands at x 20 and the rival at x 220, both at y 192. The rival's
			// animation uses direction 1.
			GameEngine.currentLord.battleX = 20;
			GameEngine.currentLord.battleY = 192;
			Kingdom.rival.battleX = 220;
			Kingdom.rival.battleY = 192;
			break;
		case 115:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.loadGameImage(22);
			break;
		case 116:
		case 118:
			Drawer.releaseGameImages();
			Drawer.images = null;

			Drawer.loadGameImage(22);
			Drawer.loadGameImage(9);
			Drawer.loadGameImage(19);
			Drawer.loadGameImage(5);
			Drawer.loadGameImage(1);
			Drawer.loadGameImage(40);
			Drawer.loadGameImage(46);
			Drawer.loadGameImage(45);
			Drawer.loadGameImage(48);

			// The city effect sprite is dropped here. A later entry to 120 or 137 rebuilds it.
			if (Kingdom.cityEffectSprite != null)
				Kingdom.cityEffectSprite = null;
			// Only the 118 variant also needs game image 18.
			if (state == 118) {
				Drawer.loadGameImage(18);
			}
			Drawer.releaseHeadImages();
			Drawer.headImages = null;

			if (Drawer.headImages == null) {
				Unit troop = (Unit) GameEngine.currentLord.troopSlots
						.elementAt(0);
				Drawer.loadHeadImage(troop.headImage);
				Drawer.loadGameImage(Drawer.getLevelIcon(troop.code));
				for (int i = 0; i < GameEngine.currentLord.battleReserve.size(); i++) {
					troop = (Unit) GameEngine.currentLord.battleReserve
							.elementAt(i);
					Drawer.loadHeadImage(troop.headImage);
					Drawer.loadGameImage(Drawer.getLevelIcon(troop.code));
				}
				for (int i = 0; i < Kingdom.rival.battleReserve.size(); i++) {
					troop = (Unit) Kingdom.rival.battleReserve
							.elementAt(i);
					Drawer.loadHeadImage(troop.headImage);
					Drawer.loadGameImage(Drawer.getLevelIcon(troop.code));
				}
			}

			// Both sides restart their animation at index 0, with start-frame override and
			// last-frame draw mode.
			GameEngine.currentLord.animIndex = 0;
			Kingdom.rival.animIndex = 0;
			GameEngine.currentLord.frameOverride = GameEngine.currentLord.startFrame;

			Kingdom.rival.frameOverride = Kingdom.rival.startFrame;

			GameEngine.currentLord.drawMode = GameEngine.currentLord.lastFrame;
			Kingdom.rival.drawMode = Kingdom.rival.lastFrame;
			break;
		case 120:
		case 137:
			// update times 120 and 137 by this sprite's frame count, so it must exist before the
			// next update.
			if (Kingdom.cityEffect == null) {
				Kingdom.cityEffect = new Kingdom(99);
			}
			if (Kingdom.cityEffectSprite == null) {
				Kingdom.cityEffectSprite = new AnimatedSprite("/npcSpx/99.sprite",
						Drawer.loadImage("/npcSpx/99.png"));
			}
			frameCounter = 0;
			break;
		case 121:
			Drawer.releaseGameImages();
			Drawer.releaseHeadImages();
			Drawer.headImages = null;
			Drawer.images = null;
			Drawer.loadGameImage(22);
			Drawer.loadGameImage(9);
			Drawer.loadGameImage(19);
			Drawer.loadGameImage(29);
			Drawer.loadGameImage(1);
			if (Drawer.headImages == null)
				Drawer.loadHeadImage(Drawer.generalTypes[Kingdom.rival.kingdomId].headImage);
			break;
		case 128:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.headImages = null;

			Drawer.loadGameImage(22);
			Drawer.loadGameImage(25);
			Drawer.loadGameImage(16);
			Drawer.loadGameImage(15);
			Drawer.loadGameImage(30);
			Drawer.loadGameImage(48);
			Drawer.loadGameImage(19);
			if (Drawer.headImages == null) {
				// focusUnit is the general chosen by the level-up check in the round upkeep.
				Drawer.loadHeadImage(GameEngine.focusUnit.headImage);
			}
			break;
		case 129:
		case 130:
		case 131:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.headImages = null;
			Drawer.loadGameImage(22);
			if (Drawer.headImages == null) {
				// All three year-end and ranking screens show the focus kingdom's portrait. 131
				// also needs four more images.
				Drawer.loadHeadImage(Drawer.generalTypes[GameEngine.focusKingdom.kingdomId].headImage);
			}
			if (state == 131) {
				Drawer.loadGameImage(29);
				Drawer.loadGameImage(1);
				Drawer.loadGameImage(30);
				Drawer.loadGameImage(48);
			}
			break;
		case 133:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.releaseCardImages();
			Drawer.cardEventImages = null;

			Drawer.loadGameImage(64);
			Drawer.loadGameImage(63);
			Drawer.loadGameImage(62);
			Drawer.loadGameImage(1);

			// Card pictures for events are offset by 12 from the event's picture index.
			Drawer.loadCardImage(Drawer.events[GameEngine.eventIndex].pictureIndex + 12);
			break;
		case 53:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.loadGameImage(22);
			break;
		case 140:
			Drawer.releasePageImages();
			Drawer.loadPageImage(1);
			Drawer.loadPageImage(2);
			if (MenuController.titleSprite == null) {
				MenuController.titleSprite = new AnimatedSprite("/pageUI/1.sprite",
						Drawer.loadImage("/pageUI/1.png"));
			}
			// The banner starts one image height above the top edge. It reads iconImages[1], so
			// that image must be present after the page loads above.
			Drawer.bannerY = -Drawer.iconImages[1].getHeight();
			Drawer.bounceCount = 0;
			Drawer.bannerSpeed = 0;
			break;
		case 141:
			Drawer.releasePageImages();
			Drawer.loadPageImage(0);
			Drawer.loadPageImage(1);
			Drawer.loadPageImage(2);
			if (MenuController.titleSprite == null) {
				MenuController.titleSprite = new AnimatedSprite("/pageUI/1.sprite",
						Drawer.loadImage("/pageUI/1.png"));
			}
			if (MenuController.iconBarSprite == null) {
				MenuController.iconBarSprite = new AnimatedSprite("/pageUI/0.sprite",
						Drawer.loadImage("/pageUI/0.png"));
			}
			// The icon bar always starts on frame 0.
			MenuController.iconBarSprite.setFrame(0);

			Drawer.bounceCount = 0;
			break;
		case 139:
			Drawer.releasePageImages();
			Drawer.iconImages = null;

			Drawer.scrollPosition = 0;
			if (Kingdom.figureSprites[Kingdom.dice.spriteId] != null) {
				Kingdom.figureSprites[Kingdom.dice.spriteId] = null;
			}
			Drawer.releaseGameImages();
			Drawer.images = null;

			Drawer.releaseHeadImages();
			Drawer.headImages = null;
			// The city view object and its sprite are created once and kept across entries.
			if (Kingdom.currentCity == null) {
				Kingdom.currentCity = new Kingdom(101);
			}
			if (Kingdom.battleImage == null) {
				Kingdom.battleImage = new AnimatedSprite("/npcSpx/101.sprite",
						Drawer.loadImage("/npcSpx/101.png"));
			}
			break;
		case 54:
			Drawer.releaseGameImages();
			Drawer.images = null;

			Drawer.releaseCardImages();
			Drawer.cardEventImages = null;

			Drawer.loadGameImage(62);
			Drawer.loadGameImage(63);
			Drawer.loadGameImage(65);
			Drawer.loadGameImage(1);

			// The card picture uses the selected card's index. Image 52 is added only for cards 5,
			// 6, 10 and 11, because the others leave the case early.
			Drawer.loadCardImage(GameEngine.selectedCard.index);
			if ((GameEngine.selectedCard.index != 5)
					&& (GameEngine.selectedCard.index != 6)
					&& (GameEngine.selectedCard.index != 10)
					&& (GameEngine.selectedCard.index != 11))
				break;
			Drawer.loadGameImage(52);
			break;
		case 38:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.loadGameImage(22);
			Drawer.loadGameImage(1);
			Drawer.loadGameImage(40);
			Drawer.loadGameImage(42);
			Drawer.loadGameImage(43);
			Drawer.loadGameImage(44);
			Drawer.loadGameImage(36);
			Drawer.loadGameImage(48);
			Drawer.loadGameImage(70);
			// headImages is not cleared here, so the leader's portrait loads only if no head
			// images are held.
			if (Drawer.headImages == null) {
				Drawer.loadHeadImage(Drawer.getLeaderByIndex(0).headImage);
			}
			break;
		case 39:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.headImages = null;
			Drawer.loadGameImage(22);
			Drawer.loadGameImage(29);
			Drawer.loadGameImage(30);
			Drawer.loadGameImage(1);
			Drawer.loadGameImage(48);
			if (Drawer.headImages == null) {
				Drawer.loadHeadImage(Drawer.getLeaderByIndex(0).headImage);
			}
			break;
		case 48:
		case 49:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.releaseHeadImages();

			Drawer.loadGameImage(22);
			Drawer.loadGameImage(1);
			Drawer.loadGameImage(9);
			Drawer.loadGameImage(19);
			Drawer.loadGameImage(8);
			Drawer.loadGameImage(7);
			Drawer.loadGameImage(6);
			Drawer.loadGameImage(26);
			Drawer.loadGameImage(0);

			Drawer.loadGameImage(35);

			Drawer.loadGameImage(38);
			Drawer.loadGameImage(39);
			Drawer.loadGameImage(48);
			// The guard choice list is reused when it exists and emptied, so no choices carry over
			// between visits.
			if (GameEngine.chosenGuards == null)
				GameEngine.chosenGuards = new Vector();
			else
				GameEngine.chosenGuards.removeAllElements();
			// For a target city, each guard slot that is not -1 gets its portrait and level icon
			// loaded. Each slot is checked on its own.
			if (GameEngine.currentLord.target.cityIndex != -1) {
				if (GameEngine.currentLord.target.profile.guard1 != -1) {
					Drawer.loadHeadImage(Drawer.generalTypes[GameEngine.currentLord.target.profile.guard1].headImage);
					Drawer.loadGameImage(Drawer
							.getLevelIcon(GameEngine.currentLord.target.profile.guard1));
					System.out.println(new StringBuffer()
							.append("--selfcity--prefect-")
							.append(GameEngine.currentLord.target.profile.guard1)
							.toString());
				}
				if (GameEngine.currentLord.target.profile.guard2 != -1) {
					Drawer.loadHeadImage(Drawer.generalTypes[GameEngine.currentLord.target.profile.guard2].headImage);
					Drawer.loadGameImage(Drawer
							.getLevelIcon(GameEngine.currentLord.target.profile.guard2));
					System.out.println(new StringBuffer()
							.append("--selfcity--jerenal1-")
							.append(GameEngine.currentLord.target.profile.guard2)
							.toString());
				}
				if (GameEngine.currentLord.target.profile.guard3 != -1) {
					Drawer.loadHeadImage(Drawer.generalTypes[GameEngine.currentLord.target.profile.guard3].headImage);
					Drawer.loadGameImage(Drawer
							.getLevelIcon(GameEngine.currentLord.target.profile.guard3));
				}
			}
			// The detail view starts closed with the cursor at the top.
			GameEngine.detailsShown = false;
			GameEngine.cursorIndex = 0;
			break;
		case 50:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.loadGameImage(22);
			Drawer.loadGameImage(1);
			Drawer.loadGameImage(13);
			Drawer.loadGameImage(26);
			Drawer.loadGameImage(48);
			// The list height leaves one row under the header and footer icons.
			Drawer.computePaging(
					Drawer.panelX,
					Drawer.panelHeight
					- 6
					- Drawer.images[22].getHeight()
					- Drawer.images[26].getHeight()
					- 12 - Drawer.rowHeight,
					Drawer.panelX - 8, Drawer.rowHeight);
			break;
		case 51:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.loadGameImage(22);
			Drawer.loadGameImage(1);
			Drawer.loadGameImage(13);
			Drawer.loadGameImage(26);
			Drawer.loadGameImage(48);
			Drawer.computePaging(
					Drawer.panelX,
					Drawer.panelHeight
					- 6
					- Drawer.images[22].getHeight()
					- Drawer.images[26].getHeight()
					- 12 - Drawer.rowHeight,
					Drawer.panelX - 8, Drawer.rowHeight);
			break;
		case 106:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.loadGameImage(22);
			Drawer.loadGameImage(26);
			Drawer.loadGameImage(1);
			Drawer.loadGameImage(8);
			Drawer.loadGameImage(7);
			Drawer.loadGameImage(14);
			Drawer.loadGameImage(17);
			Drawer.loadGameImage(10);
			Drawer.loadGameImage(48);
			break;
		case 24:
			Drawer.releaseGameImages();
			Drawer.releaseHeadImages();
			Drawer.headImages = null;
			Drawer.images = null;
			Drawer.loadGameImage(22);
			Drawer.loadGameImage(1);
			Drawer.loadGameImage(26);
			Drawer.loadGameImage(48);
			// Head images were just cleared, so portrait 27 always loads. Its height is read right
			// after for the panel size.
			if (Drawer.headImages == null) {
				Drawer.loadHeadImage(27);
			}
			Drawer.computePaging(
					Drawer.panelX,
					Drawer.panelHeight
					- 6
					- Drawer.images[22].getHeight()
					- Drawer.images[26].getHeight()
					- 12
					- (Drawer.headImages[27].getHeight() + 12),
					Drawer.panelX - 8, Drawer.rowHeight);
			frameCounter = 0;
			break;
		case 58:
		case 57:
		case 107:
			Drawer.releaseGameImages();
			Drawer.releaseHeadImages();
			Drawer.images = null;
			Drawer.headImages = null;
			Drawer.loadGameImage(22);
			// On screen 57 the first entry of unitPool becomes the selected troop, or null when
			// the list is empty. A null troop skips the sprite load.
			if (state == 57) {
				Drawer.loadGameImage(13);
				if (GameEngine.unitPool.size() > 0)
					GameEngine.focusUnit = (Unit) GameEngine.unitPool
					.elementAt(0);
				else
					GameEngine.focusUnit = null;
			} else {
				Drawer.loadGameImage(24);
			}
			Drawer.loadGameImage(37);
			Drawer.loadGameImage(17);
			Drawer.loadGameImage(25);
			Drawer.loadGameImage(1);
			Drawer.loadGameImage(26);
			Drawer.loadGameImage(48);
			if ((GameEngine.focusUnit != null) && (Drawer.headImages == null)) {
				Drawer.loadHeadImage(GameEngine.focusUnit.headImage);
			}
			Drawer.computePaging(Drawer.panelX,
					Drawer.panelHeight - 6 - Drawer.images[22].getHeight()
					- Drawer.images[26].getHeight() - 12
					- (46 + 14), Drawer.panelX - 8,
					Drawer.rowHeight);
			break;
		case 62:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.loadGameImage(22);
			Drawer.loadGameImage(17);
			Drawer.loadGameImage(28);
			Drawer.loadGameImage(1);
			Drawer.loadGameImage(25);
			Drawer.loadGameImage(26);
			Drawer.loadGameImage(48);
			Drawer.computePaging(Drawer.panelX,
					Drawer.panelHeight - 6 - Drawer.images[22].getHeight()
					- Drawer.images[26].getHeight() - 12
					- (Drawer.rowHeight + 6) - 14, Drawer.panelX - 8,
					Drawer.rowHeight);
			// The list starts scrolled to the top.
			Drawer.scrollOffset = 0;
			break;
		case 82:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.loadGameImage(22);
			Drawer.loadGameImage(1);

			// The camp gold is speed * 600 * roll / 10, with the roll from randomRange(9, 11).
			// For example, speed 5 with a roll of 10 gives 3000.
			GameEngine.currentLord.campGold = GameEngine.currentLord.speed * 600
					* Drawer.randomRange(9, 11) / 10;
			break;
		case 84:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.loadGameImage(22);
			Drawer.loadGameImage(27);
			Drawer.loadGameImage(36);
			Drawer.loadGameImage(17);
			Drawer.loadGameImage(1);
			Drawer.loadGameImage(48);
			Drawer.computePaging(Drawer.panelX,
					Drawer.panelHeight - 6 - Drawer.images[22].getHeight()
					- 12 - (Drawer.images[27].getHeight() + 4) - 14,
					Drawer.panelX - 6, Drawer.rowHeight);
			break;
		case 86:
			Drawer.releasePageImages();
			Drawer.iconImages = null;
			if (MenuController.titleSprite != null) {
				MenuController.titleSprite = null;
			}
			if (MenuController.iconBarSprite != null) {
				MenuController.iconBarSprite = null;
			}
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.loadGameImage(57);
			// The story picture is game image 58 + storyLordIndex. Other sounds are stopped before
			// sound 7 starts.
			Drawer.loadGameImage(58 + GameEngine.storyLordIndex);
			Drawer.loadGameImage(27);
			Drawer.loadGameImage(48);
			Drawer.scrollPosition = 0;
			frameCounter = 0;
			gameEngine.stopSounds();
			gameEngine.playSound(7, -1);
			break;
		case 103:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.releaseHeadImages();
			Drawer.headImages = null;
			Drawer.loadGameImage(22);
			Drawer.loadGameImage(17);
			Drawer.loadGameImage(19);
			Drawer.loadGameImage(1);
			Drawer.loadGameImage(25);
			Drawer.loadGameImage(28);
			Drawer.loadGameImage(48);

			// The focus is the first troop of the first party member, so that list must not be
			// empty. Its portrait must load before computePaging reads its height.
			GameEngine.focusUnit = (Unit) ((Kingdom) GameEngine.party
					.elementAt(0)).troopSlots.elementAt(0);
			if (Drawer.headImages == null) {
				Drawer.loadHeadImage(GameEngine.focusUnit.headImage);
			}
			Drawer.loadGameImage(Drawer.getLevelIcon(GameEngine.focusUnit.code));
			Drawer.computePaging(Drawer.panelX, Drawer.panelHeight - 6
					- Drawer.images[22].getHeight() - 8
					- (Drawer.headImages[GameEngine.focusUnit.headImage].getHeight() + 6)
					- (Drawer.rowHeight + 4 + 4) - 4 - 26, Drawer.panelX
					- 8, Drawer.rowHeight);

			GameEngine.cursorIndex = 0;
			Drawer.scrollOffset = 0;
			break;
		case 101:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.loadGameImage(1);
			break;
		case 31:
			Drawer.releaseCardImages();
			Drawer.cardEventImages = null;
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.loadGameImage(22);
			Drawer.loadGameImage(48);
			Drawer.computePaging(
					Drawer.panelX,
					Drawer.panelHeight
					- 6
					- Drawer.images[22].getHeight()
					- 8
					- Drawer.rowHeight - 4 - 26,
					Drawer.panelX - 8, Drawer.rowHeight);
			break;
		case 97:
			Drawer.releaseGameImages();
			Drawer.images = null;

			Drawer.loadGameImage(22);
			Drawer.loadGameImage(61);
			// The victory sprite is built once and rewound to frame 0 on every entry.
			if (Kingdom.cityImage == null) {
				Kingdom.cityImage = new AnimatedSprite("/npcSpx/103.sprite",
						Drawer.loadImage("/npcSpx/103.png"));
			}
			Kingdom.cityImage.setFrame(0);
			break;
		case 98:
			Drawer.releasePageImages();
			Drawer.iconImages = null;

			Drawer.scrollPosition = 0;
			if (Kingdom.figureSprites[Kingdom.dice.spriteId] != null) {
				Kingdom.figureSprites[Kingdom.dice.spriteId] = null;
			}

			Drawer.releaseGameImages();
			Drawer.images = null;

			Drawer.releaseHeadImages();
			Drawer.headImages = null;

			// The scrolling map screen keeps only the five images it draws. Page, head and dice
			// resources are dropped.
			Drawer.loadGameImage(17);

			Drawer.loadGameImage(30);
			Drawer.loadGameImage(48);

			Drawer.loadGameImage(51);
			Drawer.loadGameImage(52);
			break;
		case 94:
		case 78:
		case 134:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.loadGameImage(22);
			break;
		case 79:
			Drawer.releaseCardImages();
			Drawer.cardEventImages = null;
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.loadGameImage(22);
			break;
		case 77:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.loadGameImage(22);
			break;
		case 37:
			Drawer.releaseGameImages();
			Drawer.images = null;

			Drawer.loadGameImage(22);
			Drawer.loadGameImage(17);
			Drawer.loadGameImage(19);
			Drawer.loadGameImage(7);
			Drawer.loadGameImage(9);
			Drawer.loadGameImage(1);
			Drawer.loadGameImage(8);
			Drawer.loadGameImage(48);

			Drawer.computePaging(Drawer.panelX,
					Drawer.panelHeight - 6 - Drawer.images[22].getHeight()
					- 8 - 43 - 4 - 26, Drawer.panelX - 6,
					Drawer.rowHeight);
			break;
		case 42:
		case 43:
		case 45:
		case 47:
			// Save and load slot screens reload records on every entry, so the list shows any save
			// just written. The layout matches screen 5.
			Drawer.releasePageImages();
			Drawer.loadRecords();
			Drawer.releaseGameImages();
			Drawer.images = null;

			Drawer.releaseHeadImages();
			Drawer.headImages = null;
			Drawer.loadGameImage(22);
			Drawer.loadGameImage(1);
			Drawer.loadGameImage(17);
			Drawer.loadGameImage(19);
			Drawer.loadGameImage(44);
			Drawer.loadGameImage(43);
			Drawer.loadGameImage(48);

			if (Drawer.headImages == null) {
				for (int i = 0; i < Drawer.slotLords.length; i++) {
					if (Drawer.slotLords[i] >= 0) {
						Drawer.loadHeadImage(Drawer.generalTypes[Drawer.slotLords[i]].headImage);
					}
				}
			}
			Drawer.computePaging(Drawer.panelWidth, Drawer.panelHeight - 6
					- Drawer.images[22].getHeight() - 20,
					Drawer.panelWidth - 12, 48);
			break;
		case 41:
			Drawer.releaseGameImages();
			Drawer.images = null;

			Drawer.loadGameImage(22);
			Drawer.loadGameImage(17);
			Drawer.loadGameImage(19);
			Drawer.loadGameImage(7);
			Drawer.loadGameImage(9);
			Drawer.loadGameImage(1);
			Drawer.loadGameImage(8);
			Drawer.loadGameImage(48);

			// Same images as 34 and 37, but the last page width is panelX − 8 instead of panelX −
			// 6.
			Drawer.computePaging(Drawer.panelX,
					Drawer.panelHeight - 6 - Drawer.images[22].getHeight()
					- 8 - 43 - 4 - 26, Drawer.panelX - 8, Drawer.rowHeight);

			break;
		case 40:
			Drawer.releaseGameImages();
			Drawer.images = null;

			Drawer.loadGameImage(22);
			Drawer.loadGameImage(17);
			Drawer.loadGameImage(19);
			Drawer.loadGameImage(24);
			Drawer.loadGameImage(1);
			Drawer.loadGameImage(25);
			Drawer.loadGameImage(37);
			Drawer.loadGameImage(48);

			// headImages is not cleared here, so the unit's portrait loads only if none are held.
			// computePaging then reads the height at the unit's headImage index.
			if (Drawer.headImages == null) {
				Drawer.loadHeadImage(GameEngine.focusUnit.headImage);
			}
			Drawer.computePaging(
					Drawer.panelX,
					Drawer.panelHeight
					- 6
					- Drawer.images[22].getHeight()
					- 8
					- (Drawer.headImages[GameEngine.focusUnit.headImage]
					                  .getHeight() + 6) - 4 - 26, Drawer.panelX - 8, Drawer.rowHeight);

			break;
		case 75:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.loadGameImage(22);
			frameCounter = 0;
			break;
		case 142:
			Drawer.releasePageImages();
			Drawer.iconImages = null;
			// Every image group and both menu sprites are dropped before the leader screen loads
			// its own set.
			MenuController.titleSprite = null;
			MenuController.iconBarSprite = null;
			Drawer.releaseHeadImages();
			Drawer.headImages = null;
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.loadGameImage(22);
			Drawer.loadGameImage(1);
			Drawer.loadGameImage(40);
			Drawer.loadGameImage(42);
			Drawer.loadGameImage(43);
			Drawer.loadGameImage(44);
			Drawer.loadGameImage(36);
			Drawer.loadGameImage(48);
			Drawer.loadGameImage(70);
			if (Drawer.headImages == null) {
				Drawer.loadHeadImage(Drawer.getLeaderByIndex(0).headImage);
			}
			break;
		case 143:
			Drawer.releaseGameImages();
			Drawer.images = null;
			// The picture is game image storyLordIndex + 80.
			Drawer.loadGameImage(GameEngine.storyLordIndex + 80);
			Drawer.loadGameImage(48);
			break;
		case 146:
			Drawer.releaseGameImages();
			Drawer.images = null;
			Drawer.loadGameImage(48);
			Drawer.loadGameImage(22);
			break;
		default:
			break;
		}

		// This reset overrides any value set in the cases above.
		frameCounter = 0;
		screenState = state;
		// The listed states keep needsRedraw as it was. Every other state forces a redraw on
		// entry.
		if ((state != 74) && (state != 110) && (state != 61) && (state != 73)
				&& (state != 64) && (state != 83) && (state != 59)
				&& (state != 115) && (state != 67) && (state != 54)
				&& (state != 56) && (state != 80) && (state != 65)
				&& (state != 146))
			GameEngine.needsRedraw = true;
		// The scroll position is always reset, whatever the state.
		Drawer.scrollPosition = 0;
	}
}
