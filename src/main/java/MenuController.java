/*
 * Runs the front-end menus. drawScreen paints the screen whose id GameCanvas passes in, and
 * dispatchKeyEvent routes a key to that screen's handler, which moves a cursor or switches screens
 * through GameCanvas.setScreen. All state lives in statics shared with GameEngine, Drawer and
 * GameCanvas, chiefly cursorIndex, tabIndex, subIndex and the party Vector. Keys -1 to -4 move the
 * cursor, -5 and -6 confirm, and in the handlers that take it, -7 leaves the screen. The main menu
 * (3) leads to save slots, lord choice, the party editor, settings, help and about, and the party
 * editor leads on to screens 84, 85, 90, 91 and 28.
 */
import java.util.Vector;

/**
 * Screen-driven menu logic: drawScreen draws the screen whose id is passed in, and
 * dispatchKeyEvent sends a key code to that same screen's handler.
 */
public class MenuController {
	/**
	 * These are the candidate npcs. editParty indexes them by subIndex 0 to 6 and cycleLord by
	 * cursorIndex 0 to 2, and their inParty flags mark who is already placed.
	 */
	static Kingdom[] lords;
	/**
	 * Placeholder put into party slots left without an npc.
	 */
	static Kingdom emptyLord;
	static AnimatedSprite titleSprite;
	static AnimatedSprite iconBarSprite;
	/**
	 * Holds the party editor's row total, one row per party slot plus three action rows. It is
	 * also the modulus for its up/down wraparound.
	 */
	byte rowCount;
	String statusText = null;
	/**
	 * Reset to 0 whenever help opens.
	 */
	static byte selectedMode = 0;
	/**
	 * Set to true when screen 28 is entered from a save slot, and false when a new game starts
	 * from the lord choice or the party editor.
	 */
	static boolean loadingSave;
	/**
	 * Holds the save slot last confirmed. It indexes Drawer.slotDates and Drawer.slotMapIds.
	 */
	static byte chosenSlot;
	/**
	 * Index 0 is the screen 1 prompt, 1 and 2 are the left and right soft-key labels, and 3 is the
	 * base of the loading text.
	 */
	String[] menuLabels = {"\u662f\u5426\u6253\u958b\u97f3\u6548?", "\u662f", "\u5426", "\u8b80\u53d6\u4e2d"};

	MenuController() {
	}

	/**
	 * Static backgrounds are painted only while GameEngine.needsRedraw is set. Most cases clear it
	 * afterwards and then draw their panel on top every frame.
	 */
	public void drawScreen(short screen) {
		switch (screen) {
			case 0:
				if (GameEngine.needsRedraw) {
					GameCanvas.fillBackground(0xFFFFFF);
					GameCanvas.graphics.drawImage(GameCanvas.logoImage, 120, 160, 3);
				}
				GameEngine.needsRedraw = false;
				break;
			case 1:
				if (GameEngine.needsRedraw) {
					GameCanvas.fillBackground(0);
					// Centred on a 240x320 canvas. For example, with charWidth 12 the text starts
					// at x = (240 - 72) / 2 = 84.
					Drawer.drawText(menuLabels[0], (240 - Drawer.charWidth * 6) / 2, (320 - Drawer.fontHeight) / 2, 16777215);
					Drawer.drawText(menuLabels[1], 10, 320 - Drawer.fontHeight - 10, 16777215);
					// Using x = 240 - charWidth - 10 right-aligns a one-character label 10 pixels
					// from the edge, level with the left label.
					Drawer.drawText(menuLabels[2], 240 - Drawer.charWidth - 10, 320 - Drawer.fontHeight - 10, 16777215);
				}
				GameEngine.needsRedraw = false;
				break;
			// This case never clears needsRedraw, so the main menu is redrawn on every frame
			// until something else resets the flag.
			case 3:
				if (GameEngine.needsRedraw)
					Drawer.drawMainMenu();
				break;
			case 5:
				if (GameEngine.needsRedraw)
					Drawer.drawMainMenu();
				GameEngine.needsRedraw = false;
				Drawer.drawSaveSlots();
				break;
			case 6:
				if (GameEngine.needsRedraw) {
					Drawer.drawMainMenu();
					Drawer.drawSettings();
				}
				GameEngine.needsRedraw = false;
				Drawer.drawSettings();
				break;
			case 7:
				// Help is redrawn in full on every frame, whatever needsRedraw holds.
				Drawer.drawHelp();
				break;
			case 8:
				if (GameEngine.needsRedraw) {
					Drawer.drawMainMenu();
					Drawer.drawAbout();
				}
				GameEngine.needsRedraw = false;
				Drawer.drawAbout();
				break;
			case 14:
			case 15:
			case 16:
			case 17:
			case 28:
				// Here frameCounter / 2 % 4 adds one dot every two frames and wraps after three.
				// For example, frameCounter 5 gives 2, so two dots show.
				switch (GameCanvas.frameCounter / 2 % 4) {
					case 0:
						statusText = menuLabels[3];
						break;
					case 1:
						statusText = menuLabels[3] + ".";
						break;
					case 2:
						statusText = menuLabels[3] + "..";
						break;
					case 3:
						statusText = menuLabels[3] + "...";
				}

				GameCanvas.fillBackground(0);
				Drawer.drawCenteredText(statusText);
				break;
			case 18:
				if (GameEngine.needsRedraw)
					Drawer.drawMainMenu();
				GameEngine.needsRedraw = false;
				Drawer.drawHeroSelect();
				break;
			case 19:
				if (GameEngine.needsRedraw)
					Drawer.drawMainMenu();
				GameEngine.needsRedraw = false;
				Drawer.drawFreeModePanel();
				break;
			case 84:
				if (GameEngine.needsRedraw)
					Drawer.drawMainMenu();
				GameEngine.needsRedraw = false;
				Drawer.drawStageSelect();
				break;
			case 85:
				if (GameEngine.needsRedraw)
					Drawer.drawMainMenu();
				GameEngine.needsRedraw = false;
				Drawer.drawWinOptions();
				break;
			case 90:
				Drawer.drawSubtitlePanel("\u6c92\u9078\u64c7\u73a9\u5bb6");
				break;
			case 91:
				Drawer.drawSubtitlePanel("\u6c92\u6709\u9078\u64c7\u96fb\u8166");
				break;
			case 140:
				Drawer.drawMainMenu();
				// The banner starts horizontally centred and one image height above the top edge,
				// fully off screen.
				Drawer.dropBanner((240 - Drawer.iconImages[1].getWidth()) / 2, -Drawer.iconImages[1].getHeight(), 5, 60, 4, 2);
				break;
			case 141:
				Drawer.drawMainMenu();
		}

	}

	/**
	 * Screens without a case here ignore keys.
	 */
	public void dispatchKeyEvent(int keyCode, short screen) {
		switch (screen) {
			case 1:
				toggleSound(keyCode);
				break;
			case 3:
				handleMainMenu(keyCode);
				break;
			case 5:
				chooseSlot(keyCode);
				break;
			case 6:
				handleSettings(keyCode);
				break;
			case 7:
				navigateRows(keyCode);
				break;
			case 8:
				cycleTab(keyCode);
				break;
			case 11:
				handleBack(keyCode);
				break;
			case 18:
				cycleLord(keyCode);
				break;
			case 19:
				editParty(keyCode);
				break;
			case 84:
				chooseMap(keyCode);
				break;
			case 85:
				chooseWinCondition(keyCode);
				break;
			case 90:
				handleNoPlayer(keyCode);
				break;
			case 91:
				handleNoComputer(keyCode);
		}

	}

	/**
	 * Any confirm or back key returns to the party editor, and other keys are ignored.
	 */
	private void handleNoComputer(int keyCode) {
		switch (keyCode) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 19);
				break;
		}

	}

	private void handleNoPlayer(int keyCode) {
		switch (keyCode) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 19);
				break;
		}

	}

	/**
	 * Keys -7 to -1 are handled here. Select copies the cursor into Drawer.winCondition and resets
	 * the cursor. Both direction pairs do the same thing, since with only two choices stepping +1
	 * mod 2 flips either way.
	 */
	private void chooseWinCondition(int keyCode) {
		switch (keyCode) {
			case -7:
				// Back returns without touching winCondition or the cursor.
				GameCanvas.setScreen((short) 19);
				break;
			case -6:
			case -5:
				Drawer.winCondition = (byte) GameEngine.cursorIndex;
				GameEngine.cursorIndex = 0;
				GameCanvas.setScreen((short) 19);
				break;
			case -4:
			case -2:
				GameEngine.cursorIndex++;
				GameEngine.cursorIndex %= 2;
				break;
			case -3:
			case -1:
				GameEngine.cursorIndex++;
				GameEngine.cursorIndex %= 2;
		}

	}

	/**
	 * Select rebuilds the party for the chosen entry, filling it with emptyLord placeholders.
	 * rowCount adds three extra rows after the party rows, which editParty treats as menu
	 * actions.
	 */
	private void chooseMap(int keyCode) {
		switch (keyCode) {
			case -7:
				GameCanvas.setScreen((short) 19);
				break;
			case -6:
			case -5:
				// Releasing the old members' inParty flags before the list is emptied lets those
				// npcs be chosen again on the new map.
				for (int i = 0; i < GameEngine.party.size(); i++) {
					Kingdom member = (Kingdom) GameEngine.party.elementAt(i);
					if (member.inParty)
						member.inParty = false;
				}

				if (GameEngine.party == null) {
					GameEngine.party = new Vector();
				} else {
					GameEngine.party.removeAllElements();
				}

				// The highlighted entry becomes the map id, which sizes the party. With
				// lordCounts[m] = 4 there are four placeholders and rowCount is 7.
				GameCanvas.mapId = GameEngine.cursorIndex;

				for (int i = 0; i < Drawer.lordCounts[GameCanvas.mapId]; i++) {
					GameEngine.party.addElement(emptyLord);
				}

				rowCount = (byte) (Drawer.lordCounts[GameCanvas.mapId] + 3);
				// 7 is the "empty" position in the eight-step cycle that editParty uses.
				GameEngine.subIndex = 7;
				GameEngine.cursorIndex = 0;
				GameCanvas.setScreen((short) 19);
				break;
			case -4:
			case -2:
				GameEngine.cursorIndex = GameEngine.moveCursor(-2, Drawer.costs.length, Drawer.visibleCount, GameEngine.cursorIndex);
				break;
			case -3:
			case -1:
				GameEngine.cursorIndex = GameEngine.moveCursor(-1, Drawer.costs.length, Drawer.visibleCount, GameEngine.cursorIndex);
		}

	}

	/**
	 * Rows are clamped to 0..6 with no wrap. frameCounter is set to 100 only when the cursor
	 * actually moved.
	 */
	private void navigateRows(int keyCode) {
		switch (keyCode) {
			case -7:
			case -6:
			case -5:
				// Leaving help restarts frameCounter at 0 for the main menu.
				GameCanvas.frameCounter = 0;
				GameCanvas.setScreen((short) 3);
				break;
			case -4:
				GameEngine.cursorIndex++;
				if (GameEngine.cursorIndex > 6) {
					GameEngine.cursorIndex = 6;
				} else {
					GameCanvas.frameCounter = 100;
				}
				break;
			case -3:
				GameEngine.cursorIndex--;
				if (GameEngine.cursorIndex < 0) {
					GameEngine.cursorIndex = 0;
				} else {
					GameCanvas.frameCounter = 100;
				}
		}

	}

	private void cycleTab(int keyCode) {
		switch (keyCode) {
			case -7:
				GameCanvas.setScreen((short) 3);
				break;
			case -4:
			case -2:
				GameEngine.tabIndex++;
				GameEngine.tabIndex %= 3;
				break;
			case -3:
			case -1:
				// Adding 2 mod 3 steps back by one, so tab 0 goes to 2.
				GameEngine.tabIndex += 2;
				GameEngine.tabIndex %= 3;
		}

	}

	private void handleSettings(int keyCode) {
		switch (keyCode) {
			case -7:
				GameCanvas.setScreen((short) 3);
				break;
			case -6:
			case -5:
				// Row 0 turns sound on and starts sound 0 only if it was off, and row 1 turns it
				// off and stops sounds only if it was on. Either way confirm returns to the main
				// menu.
				if (GameEngine.cursorIndex == 0) {
					if (!GameEngine.soundEnabled) {
						GameEngine.soundEnabled = true;
						GameCanvas.gameEngine.playSound(0, -1);
					}
				} else if (GameEngine.cursorIndex == 1 && GameEngine.soundEnabled) {
					GameEngine.soundEnabled = false;
					GameCanvas.gameEngine.stopSounds();
				}

				GameCanvas.setScreen((short) 3);
				break;
			case -4:
			case -2:
				GameEngine.cursorIndex++;
				GameEngine.cursorIndex %= 2;
				break;
			case -3:
			case -1:
				GameEngine.cursorIndex++;
				GameEngine.cursorIndex %= 2;
		}

	}

	/**
	 * Only slots with a non-negative slotLords entry can be picked. Each chosen slot's phase, stats and
	 * city index are copied into engine state before screen 28 starts.
	 */
	private void chooseSlot(int keyCode) {
		switch (keyCode) {
			case -7:
				GameCanvas.setScreen((short) 3);
				break;
			case -6:
			case -5:
				if (Drawer.slotLords[GameEngine.cursorIndex] >= 0) {
					chosenSlot = (byte) GameEngine.cursorIndex;
					GameEngine.gameMode = Drawer.slotModes[GameEngine.cursorIndex];
					// storyLordIndex is set only for mode 1 slots, and other modes keep whatever
					// it held.
					if (GameEngine.gameMode == 1) {
						GameEngine.storyLordIndex = Drawer.slotLords[GameEngine.cursorIndex];
					}

					// Each slotDates row holds the year, then the month.
					GameEngine.year = Drawer.slotDates[chosenSlot][0];
					GameEngine.month = Drawer.slotDates[chosenSlot][1];
					GameCanvas.mapId = Drawer.slotMapIds[chosenSlot];
					loadingSave = true;
					GameCanvas.setScreen((short) 28);
				}
				break;
			case -4:
			case -2:
				GameEngine.cursorIndex = GameEngine.moveCursor(-2, Drawer.recordCount, Drawer.visibleCount, GameEngine.cursorIndex);
				break;
			case -3:
			case -1:
				GameEngine.cursorIndex = GameEngine.moveCursor(-1, Drawer.recordCount, Drawer.visibleCount, GameEngine.cursorIndex);
		}

	}

	/**
	 * Back answers no and confirm answers yes to the sound prompt. Each changes sound only when
	 * its state differs, then goes to loading screen 14.
	 */
	private void toggleSound(int keyCode) {
		switch (keyCode) {
			case -7:
				if (GameEngine.soundEnabled) {
					GameEngine.soundEnabled = false;
					GameCanvas.gameEngine.stopSounds();
				}

				GameCanvas.setScreen((short) 14);
				break;
			case -6:
			case -5:
				if (!GameEngine.soundEnabled) {
					GameEngine.soundEnabled = true;
					GameCanvas.gameEngine.playSound(0, -1);
				}

				GameCanvas.setScreen((short) 14);
		}

	}

	private void handleMainMenu(int keyCode) {
		switch (keyCode) {
			case -6:
			case -5:
				// The tabs in order are: load (5), lord choice (18), party editor on map 0 (19),
				// settings (6), help (7), about (8) and exit.
				switch (GameEngine.tabIndex) {
					case 0:
						GameCanvas.setScreen((short) 5);
						break;
					case 1:
						if (GameEngine.party == null) {
							GameEngine.party = new Vector();
						} else {
							GameEngine.party.removeAllElements();
						}

						GameEngine.cursorIndex = 0;
						GameCanvas.setScreen((short) 18);
						GameCanvas.frameCounter = Drawer.frameStart;
						break;
					case 2:
						if (GameEngine.party == null) {
							GameEngine.party = new Vector();
						} else {
							GameEngine.party.removeAllElements();
						}

						// Sets up the party as chooseMap does for map 0: one placeholder per slot,
						// three action rows, and subIndex at the empty cycle position.
						GameCanvas.mapId = 0;
						for (int i = 0; i < Drawer.lordCounts[GameCanvas.mapId]; i++) {
							GameEngine.party.addElement(emptyLord);
						}

						rowCount = (byte) (Drawer.lordCounts[GameCanvas.mapId] + 3);
						GameEngine.subIndex = 7;
						GameEngine.cursorIndex = 0;
						GameCanvas.setScreen((short) 19);
						break;
					case 3:
						GameCanvas.setScreen((short) 6);
						break;
					case 4:
						selectedMode = 0;
						GameEngine.cursorIndex = 0;
						GameCanvas.setScreen((short) 7);
						GameCanvas.frameCounter = 100;
						break;
					case 5:
						GameCanvas.setScreen((short) 8);
						break;
					case 6:
						GameCanvas.exitRequested = true;
				}
				break;
			case -4:
			case -2:
				GameEngine.tabIndex++;
				GameEngine.tabIndex %= 7;
				break;
			case -3:
			case -1:
				// Adding 6 mod 7 steps back by one with wraparound.
				GameEngine.tabIndex += 6;
				GameEngine.tabIndex %= 7;
		}

	}

	/**
	 * Party editor. Cursor rows below lordCounts are party slots. The three rows after them are,
	 * in order: options (84), the toggle screen (85), and start.
	 */
	private void editParty(int keyCode) {
		switch (keyCode) {
			case -7:
				// Going back clears every npc's inParty flag. In this editor that flag marks an
				// npc as already placed in the party.
				for (int i = 0; i < lords.length; i++) {
					lords[i].inParty = false;
				}

				GameCanvas.setScreen((short) 3);
				break;
			case -6:
			case -5:
				GameEngine.gameMode = 0;
				// Confirm on a party slot only sets gameMode. The rows after the slots are picked
				// by their offset, so with four slots cursor 6 is offset 2, which is start.
				if (GameEngine.cursorIndex <= Drawer.lordCounts[GameCanvas.mapId] - 1) {
					break;
				}

				switch (GameEngine.cursorIndex - Drawer.lordCounts[GameCanvas.mapId]) {
					case 0:
						GameEngine.cursorIndex = 0;
						Drawer.scrollOffset = 0;
						GameCanvas.setScreen((short) 84);
						break;
					case 1:
						GameEngine.cursorIndex = 0;
						Drawer.scrollOffset = 0;
						GameCanvas.setScreen((short) 85);
						break;
					case 2:
						// Slot 0 is the player's. Start needs it filled and at least one filled
						// slot among the rest, else screen 90 or 91 shows. With four slots and
						// three computer slots whose kingdomId is 7, emptyCount is 3 and screen 91
						// shows.
						if (((Kingdom) GameEngine.party.elementAt(0)).kingdomId == 7) {
							GameCanvas.setScreen((short) 90);
						} else {
							int emptyCount = 0;

							for (int i = 1; i < GameEngine.party.size(); i++) {
								if (((Kingdom) GameEngine.party.elementAt(i)).kingdomId == 7) {
									emptyCount++;
								}
							}

							if (emptyCount == GameEngine.party.size() - 1) {
								GameCanvas.setScreen((short) 91);
							} else {
								((Kingdom) GameEngine.party.elementAt(0)).isPlayer = true;
								GameEngine.cursorIndex = 0;
								GameEngine.tabIndex = 0;
								loadingSave = false;
								GameCanvas.setScreen((short) 28);
							}
						}
				}
				break;
			// Right steps subIndex through 0 to 7 and puts that npc into the current party slot.
			// It skips lords that are already placed, and 7 or a full wrap means the slot is left
			// empty.
			case -4:
				GameEngine.subIndex++;
				GameEngine.subIndex %= 8;
				// subIndex advances even on action rows, but the party changes only on a slot row.
				if (GameEngine.cursorIndex > Drawer.lordCounts[GameCanvas.mapId] - 1) {
					break;
				}

				if (GameEngine.subIndex < 7) {
					((Kingdom) GameEngine.party.elementAt(GameEngine.cursorIndex)).inParty = false;
					GameEngine.party.removeElementAt(GameEngine.cursorIndex);
					if (lords[GameEngine.subIndex].inParty) {
						// The search stops at 7 at the latest, so lords[7] is never read. For
						// example, with lords 2 and 3 placed, stepping onto 2 moves on to 4.
						while (lords[GameEngine.subIndex].inParty) {
							GameEngine.subIndex++;
							GameEngine.subIndex %= 8;
							if (GameEngine.subIndex == 7) {
								break;
							}
						}

						if (GameEngine.subIndex == 7) {
							GameEngine.party.insertElementAt(emptyLord, GameEngine.cursorIndex);
							break;
						}

						lords[GameEngine.subIndex].inParty = true;
						GameEngine.party.insertElementAt(lords[GameEngine.subIndex], GameEngine.cursorIndex);
						break;
					}

					if (GameEngine.subIndex == 7) {
						GameEngine.party.insertElementAt(emptyLord, GameEngine.cursorIndex);
						break;
					}

					lords[GameEngine.subIndex].inParty = true;
					GameEngine.party.insertElementAt(lords[GameEngine.subIndex], GameEngine.cursorIndex);
					break;
				}

				((Kingdom) GameEngine.party.elementAt(GameEngine.cursorIndex)).inParty = false;
				GameEngine.party.removeElementAt(GameEngine.cursorIndex);
				GameEngine.party.insertElementAt(emptyLord, GameEngine.cursorIndex);
				break;
			case -3:
				// Left mirrors Right: adding 7 mod 8 steps back by one, and the skip loop below
				// also steps backwards.
				GameEngine.subIndex += 7;
				GameEngine.subIndex %= 8;
				if (GameEngine.cursorIndex <= Drawer.lordCounts[GameCanvas.mapId] - 1) {
					if (GameEngine.subIndex < 7) {
						((Kingdom) GameEngine.party.elementAt(GameEngine.cursorIndex)).inParty = false;
						GameEngine.party.removeElementAt(GameEngine.cursorIndex);
						if (lords[GameEngine.subIndex].inParty) {
							while (lords[GameEngine.subIndex].inParty) {
								GameEngine.subIndex += 7;
								GameEngine.subIndex %= 8;
								if (GameEngine.subIndex == 7) {
									break;
								}
							}

							if (GameEngine.subIndex == 7) {
								GameEngine.party.insertElementAt(emptyLord, GameEngine.cursorIndex);
								break;
							}

							lords[GameEngine.subIndex].inParty = true;
							GameEngine.party.insertElementAt(lords[GameEngine.subIndex], GameEngine.cursorIndex);
							break;
						}

						if (GameEngine.subIndex == 7) {
							GameEngine.party.insertElementAt(emptyLord, GameEngine.cursorIndex);
							break;
						}

						lords[GameEngine.subIndex].inParty = true;
						GameEngine.party.insertElementAt(lords[GameEngine.subIndex], GameEngine.cursorIndex);
						break;
					}

					((Kingdom) GameEngine.party.elementAt(GameEngine.cursorIndex)).inParty = false;
					GameEngine.party.removeElementAt(GameEngine.cursorIndex);
					GameEngine.party.insertElementAt(emptyLord, GameEngine.cursorIndex);
					break;
				}
				break;
			case -2:
				GameEngine.cursorIndex++;
				// rowCount wraps the cursor from the last action row back to slot 0.
				GameEngine.cursorIndex %= rowCount;
				if (GameEngine.cursorIndex > Drawer.lordCounts[GameCanvas.mapId] - 1) {
					break;
				}

				// subIndex follows the occupant's kingdomId, so the next Left or Right continues
				// the cycle from there.
				GameEngine.subIndex = (byte) ((Kingdom) GameEngine.party.elementAt(GameEngine.cursorIndex)).kingdomId;
				break;
			case -1:
				// Adding rowCount - 1 steps back by one with wraparound.
				GameEngine.cursorIndex += rowCount - 1;
				GameEngine.cursorIndex %= rowCount;
				if (GameEngine.cursorIndex > Drawer.lordCounts[GameCanvas.mapId] - 1) {
					break;
				}

				GameEngine.subIndex = (byte) ((Kingdom) GameEngine.party.elementAt(GameEngine.cursorIndex)).kingdomId;
		}

	}

	/**
	 * Chooses among the first three lords. Each change drops all cached city graphics and loads
	 * only the selected npc's sprite.
	 */
	private void cycleLord(int keyCode) {
		switch (keyCode) {
			case -7:
				GameEngine.cursorIndex = 0;
				GameCanvas.setScreen((short) 3);
				break;
			case -6:
			case -5:
				GameEngine.gameMode = 1;
				GameCanvas.stageIndex = 0;
				GameEngine.tabIndex = 0;
				// The highlighted lord becomes the story lord, and the stage and tab restart at 0.
				GameEngine.storyLordIndex = (byte) GameEngine.cursorIndex;
				loadingSave = false;
				GameCanvas.setScreen((short) 28);
				break;
			case -4:
			case -2:
				GameEngine.cursorIndex++;
				GameEngine.cursorIndex %= 3;
				for (int i = 0; i < Kingdom.figureSprites.length; i++) {
					Kingdom.figureSprites[i] = null;
				}
				// After the clear this test always passes, so each step reloads the sprite from
				// /npcSpx/<spriteId>.sprite and its .png.
				if (Kingdom.figureSprites[lords[GameEngine.cursorIndex].spriteId] == null) {
					Kingdom.figureSprites[lords[GameEngine.cursorIndex].spriteId] = new AnimatedSprite("/npcSpx/" + lords[GameEngine.cursorIndex].spriteId + ".sprite", Drawer.loadImage("/npcSpx/" + lords[GameEngine.cursorIndex].spriteId + ".png"));
				}

				// The animation and frameCounter restart, so the newly shown lord plays from its
				// first frame.
				lords[GameEngine.cursorIndex].setAnimation((short) 0, (short) 0);
				GameCanvas.frameCounter = 0;
				break;
			case -3:
			case -1:
				GameEngine.cursorIndex += 2;
				GameEngine.cursorIndex %= 3;
				for (int i = 0; i < Kingdom.figureSprites.length; i++) {
					Kingdom.figureSprites[i] = null;
				}
				if (Kingdom.figureSprites[lords[GameEngine.cursorIndex].spriteId] == null) {
					Kingdom.figureSprites[lords[GameEngine.cursorIndex].spriteId] = new AnimatedSprite("/npcSpx/" + lords[GameEngine.cursorIndex].spriteId + ".sprite", Drawer.loadImage("/npcSpx/" + lords[GameEngine.cursorIndex].spriteId + ".png"));
				}

				lords[GameEngine.cursorIndex].setAnimation((short) 0, (short) 0);
				GameCanvas.frameCounter = 0;
		}

	}

	/**
	 * On screen 140 the title sprite is drawn at x 120 and the current Drawer.bannerY, and
	 * otherwise at (120, 60). Each translate is undone right after its draw, so later drawing
	 * keeps the original origin. The 480 by 640 clip around the shifted origin covers the whole
	 * 240 by 320 screen. The title sprite advances one step per call in both branches.
	 */
	public static void renderScene() {
		if (GameCanvas.screenState == 140) {
			GameCanvas.graphics.translate(120, Drawer.bannerY);
			GameCanvas.graphics.setClip(-240, -320, 480, 640);
			titleSprite.draw(GameCanvas.graphics);
			GameCanvas.graphics.translate(-120, -Drawer.bannerY);
		} else {
			if (GameCanvas.screenState == 141) {
				// The origin for the icon bar is (121, 320 - h / 2 - 8), so an icon image 40 high
				// gives y = 292.
				GameCanvas.graphics.translate(121, 320 - Drawer.iconImages[0].getHeight() / 2 - 8);
				GameCanvas.graphics.setClip(-240, -320, 480, 640);
				iconBarSprite.draw(GameCanvas.graphics);
				GameCanvas.graphics.translate(-121, -(320 - Drawer.iconImages[0].getHeight() / 2 - 8));
				iconBarSprite.update();
				// Drawer.bounceCount goes up each frame while the city animation sits on its last
				// frame.
				if (iconBarSprite.currentFrame == iconBarSprite.getFrameCount() - 1) {
					Drawer.bounceCount++;
				}
			}

			GameCanvas.graphics.translate(120, 60);
			GameCanvas.graphics.setClip(-240, -320, 480, 640);
			titleSprite.draw(GameCanvas.graphics);
			GameCanvas.graphics.translate(-120, -60);
		}

		titleSprite.update();
	}

	/**
	 * Any confirm or back key on screen 11 goes to loading screen 14.
	 */
	private void handleBack(int keyCode) {
		switch (keyCode) {
			case -7:
			case -6:
			case -5:
				GameCanvas.setScreen((short) 14);
				break;
		}

	}
}
