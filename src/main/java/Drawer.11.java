import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class Drawer {

	static short panelWidth;
	static short panelHeight;
	static short panelX;
	static short panelY;
	static short innerX;
	static short innerWidth;
	
	public static UnitInfo[] cardTypes;
	public static Unit[] cardTypes2;
	
	
	static Image[] images;
	static Image[] iconImages;

	static Unit[] generals;
	static int visibleCount;
	static int highlightInset;
	static int rowOffset;
	
	/**
	 * Static initializers run in textual order, so fontHeight is set before rowHeight reads it.
	 */
	static final byte fontHeight;	static { fontHeight = (byte) Drawer.textFont.getHeight(); }
	/**
	 * This is measured on a full-width CJK glyph. Text width is taken as character count times
	 * this value, which holds for the Chinese labels here.
	 */
	static final byte charWidth;	static { charWidth = (byte) Drawer.textFont.charWidth('正'); }
	/**
	 * This leaves one pixel of padding above and below the text: (rowHeight - fontHeight) / 2 is
	 * 1.
	 */
	static final byte rowHeight = (byte)(fontHeight + 2);
	static short scrollOffset;
	
	/**
	 * durations, groupIds and costs are parallel 16-entry per-stage tables, indexed like cityNames
	 * with i + scrollOffset.
	 */
	static int[] durations = {4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4,  4, 4};
	static int[] groupIds = {0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2,  2, 2};
	static int[] costs = {5, 7, 8, 8, 10,   12, 9, 9, 10, 13, 8, 10, 10,   13,15,19};
	
	static String[] labels = { "佔領所有城池", "消滅所有主公" };

	/**
	 * This must be set before the next static block sizes the slot arrays from it.
	 */
	public static byte recordCount;	static { Drawer.recordCount = 6; }
	static byte labelIndex;
	
	static byte[] recordFirstBytes;	
	static byte[] recordFlags;
	static byte[] buffer;
	static byte[][] recordPairs;
	
	static { 
		recordFirstBytes = new byte[Drawer.recordCount]; 
		recordFlags = new byte[Drawer.recordCount]; 
		buffer = new byte[Drawer.recordCount]; 
		recordPairs = new byte[Drawer.recordCount][2];
	}
	
	static String[] messages = { "主公又來抓炮灰了？", "小女子只賣卡片不賣身，主公請自重！" };
	static String resPrefix = "rm";
	

		public static void drawStageSelect()
		{
			drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
			drawText("選擇關卡", panelX + (panelWidth - charWidth * 4) / 2, panelY + 3 + (images[22] .getHeight() - fontHeight) / 2, 0);
			fillLightRect(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, images[27].getHeight() + 4);
			fillLightRect(innerX, panelY + 3 + images[22].getHeight() + 4 + images[27].getHeight() + 4 + 4, innerWidth, panelHeight - (6 + images[22].getHeight() + 12 + images[27].getHeight() + 4));
			
			
			Graphics g = GameCanvas.graphics;
			//表头图标
			g.setClip(innerX + innerWidth - 3 - images[27].getWidth(), panelY + 3 + images[22].getHeight() + 4 + 3, images[27].getWidth(), images[27].getHeight()); 
			g.drawImage(images[27], innerX + innerWidth - 3 - images[27].getWidth(), panelY + 3 + images[22].getHeight() + 4 + 3, 0);

			
			// scrollOffset plus this count must stay within the 16-entry tables.
			int count = (visibleCount < costs.length) ? visibleCount : costs.length;//显示当前页面的关卡
			for (int i = 0; i < count; i++)
			{
				// selectedRow is absolute; subtracting scrollOffset gives the row on this page.
				if(i == GameEngine.selectedRow - scrollOffset){
					fillRectColored(innerX + highlightInset, panelY + 3 + images[22].getHeight() + 4 + 7+ images[27].getHeight() + 4 + 4 + i * rowHeight + rowOffset, innerWidth - 6, rowHeight, 15179305);
				}

				drawText(cityNames[i + scrollOffset], innerX + 8, panelY + 3 + images[22].getHeight() + 4 + 7 + images[27].getHeight() + 4 + 4 + i * rowHeight + rowOffset + (rowHeight - fontHeight)/2, 0);
				// images[36] is three frames stacked vertically. The clip shows one frame, and the
				// image is shifted up by groupIds times a frame height; for example, a 60-pixel
				// strip with group 2 is drawn 40 pixels higher.
				g.setClip(innerX + innerWidth - 3 - images[27].getWidth() + 5, panelY + 3 + images[22].getHeight() + 4 + 7+ images[27].getHeight() + 4 + 4 + i * rowHeight + rowOffset + (rowHeight - images[36].getHeight() / 3)/2, images[36].getWidth(), images[36].getHeight() / 3);
				g.drawImage(images[36], innerX + innerWidth - 3 - images[27].getWidth() + 5, panelY + 3 + images[22].getHeight() + 4 + 7+ images[27].getHeight() + 4 + 4 + i * rowHeight + rowOffset + (rowHeight - images[36].getHeight() / 3)/2- groupIds[i + scrollOffset] * images[36].getHeight() / 3,  0);
				drawDigitsRight(durations[i + scrollOffset],innerX + innerWidth - 3 - images[27].getWidth() + 5 + 38, panelY + 3 + images[22].getHeight() + 4 + 7+ images[27].getHeight() + 4 + 4 + i * rowHeight + rowOffset + (rowHeight - images[1].getHeight())/2, 0, images[1], g);
				drawDigitsRight(costs[i + scrollOffset],innerX + innerWidth - 3 - images[27].getWidth() + 5 + 38 + 28, panelY + 3 + images[22].getHeight() + 4 + 7+ images[27].getHeight() + 4 + 4 + i * rowHeight + rowOffset + (rowHeight - images[1].getHeight())/2, 0, images[1], g);
			}
			
			// The clip keeps half of images[17]. The top arrow shows the upper half, and the
			// bottom arrow, drawn half a height above its clip, shows the lower half.
			// (frameCounter / 3) % 2 moves both by one pixel every three frames, in opposite
			// directions.
			g.setClip(innerX + (innerWidth - images[17].getWidth())/2, panelY + 3 + images[22].getHeight() + 4 + (images[27].getHeight() + 4) + 4 + 7 - images[17].getHeight()/2 - (GameCanvas.frameCounter /3) % 2, images[17].getWidth(), images[17].getHeight()/2);
	        g.drawImage(images[17], innerX + (innerWidth - images[17].getWidth())/2, panelY + 3 + images[22].getHeight() + 4 + (images[27].getHeight() + 4) + 4 + 7 - images[17].getHeight()/2  - (GameCanvas.frameCounter /3) % 2, 0);
			g.setClip(innerX + (innerWidth - images[17].getWidth())/2, panelY + 3 + images[22].getHeight() + 4 + (images[27].getHeight() + 4) + 4 + (panelHeight - (6 + images[22].getHeight() + 12 + images[27].getHeight() + 4)) - 7   + (GameCanvas.frameCounter /3) % 2, images[17].getWidth(), images[17].getHeight()/2);
	        g.drawImage(images[17], innerX + (innerWidth - images[17].getWidth())/2, panelY + 3 + images[22].getHeight() + 4 + (images[27].getHeight() + 4) + 4 + (panelHeight - (6 + images[22].getHeight() + 12 + images[27].getHeight() + 4)) - 7 - images[17].getHeight()/2   + (GameCanvas.frameCounter /3) % 2, 0);
	
		}
		
	
	public static void drawWinOptions() {
		drawFramedPanel(panelX, panelY, panelWidth, 6 + images[22].getHeight() + 8 + 2 * rowHeight + 10, true);
		drawText("勝利條件", panelX + (panelWidth - charWidth * 4) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
		fillLightRect(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, 2 * rowHeight + 10);
		for (int i = 0; i < 2; i++) {
				if(i == GameEngine.selectedRow){
					fillRectColored(innerX + 3, panelY + 3 + images[22] .getHeight() + 4 + 5 + i * rowHeight, innerWidth - 6, rowHeight, 15113768);
				}
				// Labels are centered by character count times charWidth, so they must be
				// full-width characters.
				drawText(labels[i], innerX + (innerWidth - (labels[i].length() * charWidth  ))/2, panelY + 3 + images[22] .getHeight() + 4 + 5 + 1+ i * rowHeight,  0);
		}
	}
	
	/**
	 * This assumes a 240 x 320 screen. images[57] is tiled 2 x 2 from the top-left corner, and the
	 * level image is centered in 240 pixels.
	 */
	public static void drawLevelBanner() {
		for (int i =0 ; i < 4; i++) {
			GameCanvas.graphics.setClip(i % 2 * images[57].getWidth(), i / 2 * images[57].getHeight(), images[57].getWidth(), images[57].getHeight()); 
			GameCanvas.graphics.drawImage(images[57], i % 2 * images[57].getWidth(), i / 2 * images[57].getHeight() ,   0);
		}
		GameCanvas.graphics.setClip((240 - (images[58 + GameEngine.levelIndex]).getWidth()) / 2, 0, images[58 + GameEngine.levelIndex].getWidth(), images[58 + GameEngine.levelIndex].getHeight()); 
		GameCanvas.graphics.drawImage(images[58 + GameEngine.levelIndex], (240 - (images[58 + GameEngine.levelIndex]).getWidth()) / 2, 0 , 0);
		Kingdom kingdom = (Kingdom)GameEngine.party.elementAt(0);
		drawWrappedText(230, 320 - images[58 + GameEngine.levelIndex].getHeight()- 10, kingdom.defeatTexts[ GameCanvas.targetIndex], 5, images[58 + GameEngine.levelIndex].getHeight() + 5, 0, 0);
	
		drawEdgeOrnaments(0, 320 - images[48].getHeight()/2, 240);
	}
	
	public static void drawWinConditionPanel() {
		Kingdom kingdom = (Kingdom) GameEngine.party.elementAt(0);
		drawFramedPanel(panelX, panelY + 64, panelWidth, 6 + images[22].getHeight() + 8 + 10 + rowHeight, true);
		fillLightRect(innerX, panelY + 64 +3 + images[22].getHeight() + 4, innerWidth, 10 + rowHeight);
		drawText("勝利條件", panelX + (panelWidth - charWidth * 4) / 2, panelY + 64 +3 + (images[22].getHeight() - fontHeight) / 2, 0);
		drawWrappedText(innerWidth - 10, 10 + rowHeight, kingdom.victoryTexts[GameCanvas.targetIndex],innerX + 5,  panelY + 64 +3 + images[22].getHeight() + 4 + (10 + rowHeight - fontHeight)/2, 1, 0);
		drawEdgeOrnaments(0, 320 - images[48].getHeight()/2, 240);
	}

	public static void loadRecords() {
		// Each flag starts at -1, so a slot with no data, or a failed open, reads as empty.
		for (int i = 0; i < recordFlags.length; i++) {
		recordFlags[i] = -1;
		}
		RecordStore store = null;
		 try {
		store = RecordStore.openRecordStore(resPrefix, true);
		// A new store gets recordCount one-byte placeholder records holding -1, then one record
		// holding the int 1, so the ids both loaders use exist. The summary arrays are not filled
		// in this case.
		if (store.getNumRecords() == 0) {
		for (int i = 0; i < Drawer.recordCount; i++) {
		byte[] arr = new byte[1];
		arr[0] = -1;
		store.addRecord(arr, 0, arr.length);
		}
		ByteArrayOutputStream bais = new ByteArrayOutputStream();
		DataOutputStream dais = new DataOutputStream(bais);
		dais.writeInt(1);
		byte[] data = bais.toByteArray();
		bais.close();
		dais.close();
		store.addRecord(data, 0, data.length);
		store.closeRecordStore();
		 store = null;
			return;
		}
		} catch (Exception e) {
		e.printStackTrace();
		return;
		}
		try {
			for (int i = 0; i < Drawer.recordCount; i++) {
			// Record ids start at 1, so slot i is record i + 1.
			byte[] record =(byte[]) store.getRecord(i + 1);
			recordFirstBytes[i] = record[0];
			// A one-byte record is a placeholder. A longer record has four summary bytes after its
			// first byte.
			if (record.length != 1) {
				ByteArrayInputStream dai = new ByteArrayInputStream(record);
				DataInputStream dais = new DataInputStream(dai);
				dais.skipBytes(1);
				recordPairs[i][0] = (byte) dais.readByte();
				recordPairs[i][1] = (byte) dais.readByte();
				buffer[i] = (byte) dais.readByte();
				recordFlags[i] = (byte) dais.readByte();
				}
			}
		store.closeRecordStore();
		} catch (Exception e) {
		e.printStackTrace();
		return;
		}
		 store = null;
		}

	/**
	 * Restores the whole game state from slot i, stored in record i + 1. Every read below must
	 * match the order and width the writer used; one extra or missing field shifts everything
	 * after it.
	 */
	public static boolean loadSlot(int i) {
	 RecordStore store = null;
		try {
			// With create set to false, a missing store raises a RecordStoreException, which leads
			// to a false return.
			store = RecordStore.openRecordStore(resPrefix, false);
			if (store.getNumRecords() == 0) return false;
			byte record[] = store.getRecord( i + 1);
			ByteArrayInputStream dai = new ByteArrayInputStream(record);
			DataInputStream  dais = new DataInputStream(dai);
		// 跳过开头的五个字节
		dais.readByte();
		dais.readByte();
		dais.readByte();
		dais.readByte();
		dais.readByte();
		 // The five skipped bytes are the first byte plus the four summary bytes that loadRecords
		 // reads.
		 GameCanvas.targetIndex = (short) dais.readByte();
		labelIndex = dais.readByte();
		byte partyCount = dais.readByte();
		if (GameEngine.party == null) {
		GameEngine.party = new Vector();
		} else {
		GameEngine.party.removeAllElements();
		}
		int index = 0;
		while (index < partyCount) {
			((Vector) GameEngine.party).addElement(MenuController.npcs[(int) dais.readByte()]);
			index++;
		}

		index = 0;
		int j = 0;
		
		
		while (index < GameEngine.party.size()) {
				 Kingdom party = (Kingdom)GameEngine.party.elementAt(index);
		party.status = dais.readByte();
		party.reputation = dais.readShort();
		party.stance = dais.readByte();
		party.displayY = dais.readInt();
		party.gold = dais.readInt();
		party.displayX = dais.readInt();
		byte officerCount = dais.readByte();
		byte wallLevel = dais.readByte();
		byte capturedCount = dais.readByte();
		byte waitingCount = dais.readByte();
		byte activeCount = dais.readByte();
		if (party.officers == null) {
		party.officers = new Vector();
		} else {
		party.officers.removeAllElements();
		}
		if (party.troopSlots == null) {
		party.troopSlots = new Vector();
		} else {
		party.troopSlots.removeAllElements();
		}
		if (party.capturedUnits == null) {
		party.capturedUnits = new Vector();
		} else {
		party.capturedUnits.removeAllElements();
		}
		if (party.waitingList == null) {
		party.waitingList = new Vector();
		} else {
		party.waitingList.removeAllElements();
		}

		if (GameEngine.activeUnits == null) {
			GameEngine.activeUnits = new Vector();
			} else {
			GameEngine.activeUnits.removeAllElements();
			}

		int n = 0;
		while (n < officerCount) {
		((Vector) party.officers).addElement(cardTypes[ (int) dais.readByte()]);
		n++;
		}
		n = 0;
		while (n < wallLevel) {
		((Vector) party.troopSlots).addElement(cardTypes2[dais.readShort()]);
		n++;
		}
		// Captured entries are city ids. A city is added once for each stored id equal to its own,
		// and a city with id -1 is never matched.
		if (capturedCount > 0) {
			short[] arr = new short[capturedCount];
			int m = 0;
			while (m < capturedCount) {
			arr[m] = (short) dais.readShort();
			m++;
			}
		  m = 0;
			while (m < GameEngine.renderer.scene.cities.length) {
				j = 0;
				while (j < arr.length) {
				if ((GameEngine.renderer.scene.cities[m].id != -1) && (arr[j] == GameEngine.renderer.scene.cities[m].id)) {
				((Vector) party.capturedUnits).addElement(GameEngine.renderer.scene.cities[m] );
			}
			j++;
			}
			m++;
			}
			}
			if (waitingCount > 0) {
			int m = 0;
			while (m < waitingCount) {
			((Vector) party.waitingList).addElement(cardTypes2[ (short) dais.readShort()]);
			m++;
			}
			}
			
			int m = 0;
			while (m < activeCount) {
			((Vector)  GameEngine.activeUnits).addElement(MenuController.npcs[dais.readShort()]);
			m++;
			}
			
			party.food = dais.readInt();
			party.troops = dais.readInt();
			// A positive marker byte means a combatant block follows: three ints, a round int and
			// a mode byte. Otherwise nothing is stored and mode is set to 2.
			j = dais.readByte();
		if (j > 0) {
		Combatant combatant = new Combatant();
		combatant.cooldown = dais.readInt();
		combatant.turns = dais.readInt();
		combatant.energy = dais.readInt();
		party.selectionRound = dais.readInt();
		party.mode = dais.readByte();
		if (party.nodeCandidates == null) {
		party.nodeCandidates = new Vector();
		} else {
		party.nodeCandidates.removeAllElements();
		}
		party.nodeCandidates.addElement(combatant);
		} else {
		party.mode = 2;
		}
		party.turnCount = dais.readInt();
		party.isPlayer = dais.readBoolean();
		party.sieged = dais.readBoolean();
		party.fled = dais.readBoolean();
		party.stationed = dais.readBoolean();
		party.pendingFight = dais.readBoolean();
		party.scoutRange = dais.readByte();
			index++;
		}
	 index = 0;
		// Only cities whose id is not -1 have a stored block, in array order, so the scene's city
		// array must match the one saved.
		while (index < GameEngine.renderer.scene.cities.length) {
		 if (GameEngine.renderer.scene.cities[index].id != -1) {
			 GameEngine.renderer.scene.cities[index].cityInfo.mapLevel =   dais.readByte();
			 GameEngine.renderer.scene.cities[index].cityInfo.typeCode =   dais.readByte();
			 GameEngine.renderer.scene.cities[index].cityInfo.label = dais.readInt();
			 GameEngine.renderer.scene.cities[index].cityInfo.cityInfo = (short)dais.readShort();
			 GameEngine.renderer.scene.cities[index].cityInfo.posX = (short)dais.readShort();
			 GameEngine.renderer.scene.cities[index].cityInfo.frameIndex = (short)dais.readShort();
			 GameEngine.renderer.scene.cities[index].cityInfo.stackHeight = (short)dais.readShort();
			 GameEngine.renderer.scene.cities[index].cityInfo.stateFlags  = (short)dais.readShort();
			 }
			index++;
			}
		index = 0;
		// Every entry of cardTypes2 is stored, so its length must equal the one it had when the
		// slot was written.
		while (index < cardTypes2.length) {
			cardTypes2[index].rank = dais.readByte();
			cardTypes2[index].range = dais.readByte();
			cardTypes2[index].level = dais.readByte();
			cardTypes2[index].attack = dais.readShort();
			cardTypes2[index].defense = dais.readShort();
			cardTypes2[index].speed = dais.readShort();
			cardTypes2[index].cost = dais.readShort();
			cardTypes2[index].power = dais.readShort();
			cardTypes2[index].baseHp = dais.readShort();
			cardTypes2[index].exp = dais.readInt();
			cardTypes2[index].acted= dais.readBoolean();
			cardTypes2[index].dead = dais.readBoolean();
		   index++;
		}
		
		GameEngine.viewX= dais.readShort();
		GameEngine.stageIndex= dais.readByte();
		GameEngine.paused= dais.readBoolean();
			
		dais.close();
		 dais = null;
		 } catch (IOException e) {
		e.printStackTrace();
		} catch (RecordStoreException e) {
		return false;
		} finally {
		try {
		if (store != null) {
		store.closeRecordStore();
		}
		} catch (RecordStoreNotOpenException e) {
		e.printStackTrace();
		} catch (RecordStoreException e) {
		e.printStackTrace();
		}
		}
		return true;
		}
	
	public static void drawCenteredText(String text) {
		// This centers as if the text were six full-width characters wide, whatever its real
		// length.
		drawText(text, (240 - 6 * charWidth)/2 , (320-fontHeight)/2, 0xffffff);
	}

	
}
