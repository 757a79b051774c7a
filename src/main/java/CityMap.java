/*
 * Loads fixed-size records for a map point from /data/point.bin and for a city from
 * /data/city.bin, and draws the point's name plate, city image and owner marker relative to
 * Kingdom.mapOffsetX and mapOffsetY. Each load method first has its read method copy one raw
 * record into pointData or cityData, then decodes the leading fields from that buffer.
 * drawMapImage and drawOwnerMarker read profile, so loadCityRecord must run before them.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class CityMap {
	short nodeId;
	public byte mapLevel;
	String label;
	String description;
	byte typeCode;
	byte terrain;
	byte cityIndex;
	short posX;
	short posY;
	Profile profile;
	int tradePrice;
	boolean claimed;
	byte[] pointData = null;
	byte[] cityData = null;
	/**
	 * Indexed by profile.type, so types 0 to 7 fit. Each entry is loaded on its first draw and
	 * shared by every instance.
	 */
	public static Image[] mapImages = new Image[8];

	CityMap() {
	}

	public void loadPointRecord(short id) {
		this.readPointBlock(id);
		DataInputStream rec = new DataInputStream(new ByteArrayInputStream(this.pointData));

		try {
			// Record layout is type code, terrain, then city index, one byte each. Later bytes in
			// the record are not read, and claimed is reset on every load.
			this.typeCode = rec.readByte();
			this.terrain = rec.readByte();
			this.cityIndex = rec.readByte();
			this.claimed = false;
			rec.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The file starts with a skipped short, then a short giving the record size, so record id
	 * begins at byte 4 + id * size. For example, with size 6, id 3 skips 18 bytes and reads bytes
	 * 22 to 27.
	 */
	public void readPointBlock(short id) {
		DataInputStream in = new DataInputStream(this.getClass().getResourceAsStream("/data/point.bin"));

		try {
			in.readShort();
			int size = in.readShort();
			in.skipBytes(id * size);
			this.pointData = new byte[size];
			in.read(this.pointData, 0, this.pointData.length);
			in.close();
		} catch (Exception e) {
		}

	}

	/**
	 * Builds a fresh Profile from the first 9 bytes: byte type, int score, short rank, short
	 * garrisonMax. mapLevel copies the type.
	 */
	public void loadCityRecord(int i) {
		this.readCityBlock(i);
		this.profile = new Profile();
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(this.cityData));

		try {
			this.profile.type = dis.readByte();
			this.profile.score = dis.readInt();
			this.profile.rank = dis.readShort();
			this.profile.garrisonMax = dis.readShort();
			this.mapLevel = this.profile.type;
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses the same layout as point.bin, so record i starts at 4 + i * size.
	 */
	public void readCityBlock(int i) {
		DataInputStream in = new DataInputStream(this.getClass().getResourceAsStream("/data/city.bin"));

		try {
			in.readShort();
			int size = in.readShort();
			in.skipBytes(i * size);
			this.cityData = new byte[size];
			in.read(this.cityData, 0, this.cityData.length);
			in.close();
		} catch (Exception e) {
		}

	}

	/**
	 * The sprite sheet is clipped to one cell. Types 1 to 4 use quarter-height rows of sprite 51.
	 * Type 5 picks row cityIndex out of 57 rows of sprite 52, centred by half a row. Any other
	 * type draws nothing.
	 */
	public void drawNamePlate() {
		switch (this.typeCode) {
			case 1:
			case 2:
			case 3:
			case 4:
				GameCanvas.graphics.setClip(this.posX - Kingdom.mapOffsetX - Drawer.images[51].getWidth() / 2, this.posY - Kingdom.mapOffsetY - Drawer.images[51].getHeight() / 8, Drawer.images[51].getWidth(), Drawer.images[51].getHeight() / 4);
				// Drawing the sheet (typeCode - 1) quarter-heights higher puts that row inside the
				// clip. With a sheet 80 high and typeCode 3, the clip runs from posY - 10 to posY
				// + 10 and the sheet top sits at posY - 50, so sheet rows 40 to 59 show.
				GameCanvas.graphics.drawImage(Drawer.images[51], this.posX - Kingdom.mapOffsetX - Drawer.images[51].getWidth() / 2, this.posY - Kingdom.mapOffsetY - (this.typeCode - 1) * Drawer.images[51].getHeight() / 4 - Drawer.images[51].getHeight() / 8, 0);
				break;
			case 5:
				GameCanvas.graphics.setClip(this.posX - Kingdom.mapOffsetX - Drawer.images[52].getWidth() / 2, this.posY - Kingdom.mapOffsetY - Drawer.images[52].getHeight() / 114, Drawer.images[52].getWidth(), Drawer.images[52].getHeight() / 57);
				GameCanvas.graphics.drawImage(Drawer.images[52], this.posX - Kingdom.mapOffsetX - Drawer.images[52].getWidth() / 2, this.posY - Kingdom.mapOffsetY - Drawer.images[52].getHeight() / 114 - this.cityIndex * Drawer.images[52].getHeight() / 57, 0);
				break;
			default:
		}
	}

	public void drawMapImage() {
		if (mapImages[this.profile.type] == null) {
			try {
				// The file number falls by two per type: type 0 loads /mapImg/31.png and type 3
				// loads /mapImg/25.png.
				mapImages[this.profile.type] = Image.createImage("/mapImg/" + (31 - this.profile.type * 2) + ".png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		GameCanvas.graphics.setClip(this.posX - Kingdom.mapOffsetX - mapImages[this.profile.type].getWidth() / 2, this.posY - Kingdom.mapOffsetY - mapImages[this.profile.type].getHeight() / 2, mapImages[this.profile.type].getWidth(), mapImages[this.profile.type].getHeight());
		GameCanvas.graphics.drawImage(mapImages[this.profile.type], this.posX - Kingdom.mapOffsetX - mapImages[this.profile.type].getWidth() / 2, this.posY - Kingdom.mapOffsetY - mapImages[this.profile.type].getHeight() / 2, 0);
	}

	public void drawOwnerMarker() {
		// The marker object and its sprite are static and created on first use.
		if (Kingdom.cityMarker == null) {
			Kingdom.cityMarker = new Kingdom(100);
		}

		int kingdomIndex = 0;
		// Owner id 7 draws no marker. Otherwise the loop keeps the last party index whose
		// kingdomId matches, or 0 when none matches, and that index selects the marker animation.
		if (this.profile.ownerId != 7) {
			for (int i = 0; i < GameEngine.party.size(); i++) {
				if (((Kingdom) GameEngine.party.elementAt(i)).kingdomId == this.profile.ownerId) {
					kingdomIndex = i;
				}
			}

			Kingdom.cityMarker.setAnimation((short) kingdomIndex, (short) 0);
			if (Kingdom.cityMarkerSprite == null) {
				Kingdom.cityMarkerSprite = new AnimatedSprite("/npcSpx/100.sprite", Drawer.loadImage("/npcSpx/100.png"));
			}

			Kingdom.cityMarker.drawSprite(Kingdom.cityMarkerSprite, this);
		}

	}
}
