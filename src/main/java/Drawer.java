/*
 * Static helpers for a turn-based strategy game drawn on a 240 by 320 MIDP screen. They draw menu
 * panels, lists and cards onto GameCanvas.graphics, work out battle, income and levelling numbers,
 * apply random events, and read save slots from a record store. Nearly all state is shared through
 * static fields here and in GameEngine, GameCanvas, Kingdom and MenuController. Panel methods read
 * panelX, panelY, panelWidth, panelHeight, innerX and innerWidth, together with the paging values
 * that computePaging writes. Sprite sheets are drawn by clipping to one frame and shifting the
 * image by the frame index times the frame size, and numbers are drawn glyph by glyph from a
 * ten-glyph digit strip. Images must be loaded through the load methods before the draw methods
 * that index them run, and loadRecords must run before drawSaveSlots can show the slots it fills.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class Drawer {
	/**
	 * Geometry of the current panel, read by the panel draw methods. No method in this class
	 * assigns these fields, so they must be set before any panel is drawn. innerX and innerWidth
	 * give the light content area inside the frame; the fillLightRect calls use them as the left
	 * edge and the width.
	 */
	static short panelWidth,panelHeight , panelX , panelY , innerX , innerWidth ; 

	/**
	 * Card definitions, indexed by a card's index. Cards in a kingdom's hand are references to
	 * these same entries, and drawSelectedCard uses the same index into cardEventImages, so the
	 * two arrays must line up entry for entry.
	 */
	public static UnitInfo[] cardTypes ; 
	/**
	 * Officer records indexed by id. The same array is indexed by kingdom id for a lord's
	 * portrait, by a city's guard slots and by slotLords. loadSlot overwrites the changeable
	 * fields of every entry in order, so the array's length must match the saved game.
	 */
	public static Unit[] generalTypes ; 
	/**
	 * Only entry 26 is read in this class: drawCampPanel takes its labels 1 and 2 to build the
	 * camp line.
	 */
	public static Panel[] templates ; 
	/**
	 * Random events that applyRandomEvent draws from and drawEventCard shows. Entries are changed
	 * in place when their amount is rolled again or turned into a taken amount.
	 */
	public static ItemInfo[] events ; 
	/**
	 * One shared generator feeds randomRange, so battle rolls, event rolls and particle positions
	 * all advance the same sequence.
	 */
	public static Random random = new Random( ) ; 
	/**
	 * Game sprite cache. loadGameImage creates it with 100 slots on its first call. Draw methods
	 * index it directly, so every id they use must be loaded first, or the draw meets a null
	 * image.
	 */
	static Image[] images ;
	/**
	 * Page UI sprites, 20 slots, filled by loadPageImage. drawMainMenu reads entry 0 for the icon
	 * strip and entry 2 for the background.
	 */
	static Image[] iconImages; 
	/**
	 * Portrait cache with 30 slots, indexed by a unit's headImage. Entries 26 and 27 are also read
	 * directly, as the card-shop and recruit-office keepers.
	 */
	static Image[] headImages ; 
	/**
	 * Card and event artwork, 50 slots. Card pictures are indexed by card index; event pictures
	 * start at 12.
	 */
	static Image[] cardEventImages ; 
	/**
	 * Kingdoms ordered by the gold of their cities, rebuilt by sortParties. getClassLabel compares
	 * a kingdom's ranking with this array's length to find the last place.
	 */
	static Kingdom[] rankedKingdoms ; 
	/**
	 * Every troop slot except the first, sorted by defense. sortGeneralsByDefense rebuilds it on
	 * each call.
	 */
	static Unit[] generals ; 
	/**
	 * Results of computePaging: visibleCount is how many rows fit, highlightInset is the left
	 * inset of the highlight bar, and rowOffset is the vertical offset that centres the rows in
	 * the area.
	 */
	static int visibleCount , highlightInset , rowOffset ; 
	/**
	 * Thickness of the three nested 1 px rings of drawFramedPanel. Titles and content areas are
	 * placed this far inside a frame.
	 */
	static final byte pad = 3;
	
	/**
	 * Small system font used for all text. Layout widths are computed as character count times
	 * charWidth, so text is treated as a fixed-width grid.
	 */
	static final Font textFont = Font.getFont( 0 , 0 , Font.SIZE_SMALL ); 
	static final byte fontHeight =( byte ) textFont.getHeight( ) ; 
	/**
	 * Width of one CJK ideograph. Because widths are counted in these cells, a Latin character in
	 * a label takes a full cell in the centring sums even though it renders narrower.
	 */
	static final byte charWidth = ( byte ) textFont.charWidth( '正' ); 
	/**
	 * List row pitch: the font height plus 2 px of spacing.
	 */
	static final byte rowHeight = ( byte ) (  fontHeight + 2 ) ; 

	/**
	 * Index of the first list entry on screen. Panels draw entry row + scrollOffset and compare
	 * cursorIndex - scrollOffset with the row to find the highlighted one.
	 */
	static short scrollOffset ; 
	/**
	 * Pixel offset of drawWrappedText's scrolling text, shared by every caller. Two overflowing
	 * texts drawn in one frame each advance it, so both move twice as fast.
	 */
	static int scrollPosition ;
	static short frameStart = 0 ;
	

	/**
	 * System menu labels, drawn four rows high by drawSystemPanel.
	 */
	static String[ ] mainMenuItems={"存儲進度","讀取進度","遊戲設置","退出遊戲"};
	/**
	 * Info menu labels, drawn five rows high by drawInfoPanel.
	 */
	static String[ ] infoMenuItems={"關卡資訊","主公資訊","武將資訊","城池資訊","查看地圖"};
	static String pressAnyKeyText = "請按任意鍵繼續遊戲";
	/**
	 * These three tables have sixteen entries, the same count as mapNames.
	 */
	static int[ ] lordCounts = new int[ ] {4,4,4,4,4,4,4,4,4,4,4,4,4,4,4,4};
	/**
	 * Frame of images[36] shown for each map, in the scenario info and in the stage list.
	 */
	static int[ ] groupIds = new int[ ] {0,0,0,0,1,1,1,1,1,2,2,2,2,2,2,2};
	/**
	 * Per-map number shown in the last column of the stage list.
	 */
	static int[ ] costs = new int[ ] {5,7,8,8,10,12,9,9,10,13,8,10,10,13,15,19};
	/**
	 * Map names indexed by map id. drawUnitCard also uses a save slot's map id here, so stored ids
	 * must stay within 0 to 15.
	 */
	static String[ ] mapNames={"青州","華南","涼州","江南","關中","華東","漢中","荊南","交州","幽州","赤壁","華北","合肥","塞北","遼東","華中"};
	/**
	 * Victory-condition labels, indexed by winCondition.
	 */
	static String[ ] winConditions={"佔領所有城池","消滅所有主公"};
	static String[ ] helpTexts={"遊戲簡介：","　　《富甲天下之三國明星大賽》是官方授權正式移植當紅PC遊戲富甲天下於手機版，有著清新的畫風與幽默的對白，使您在任何時候都能保持輕鬆的心態。不同於其他同類遊戲，本遊戲的核心是戰鬥，將能帶給您更加刺激的感受。","模式介紹：","劇情模式：在劇情模式中，能夠在曹操，劉備，孫權三位主公中挑選一位進行遊戲，每位主公各有一段屬於自己的故事劇情，搞怪逗趣，一定逗得您合不攏嘴。自由模式：在自由模式中，您能夠從七位個性鮮明的主公中選擇一位，自由選擇關卡與勝利方式來進行遊戲。","設施介紹：","聚賢莊：分為會試堂與養生堂。會試堂：能夠在此招募到武將，極品武將一定逃不出您的法眼。養生堂：存放閒置的武將，當主公攜帶武將超過上限時，其餘的武將會修養于此，可以將武將在養生堂與本隊之間調度。卡片屋：能夠在此購買到各種卡片。募兵處：根據選擇武將的武力值能夠招募到更多士兵。城池：每年能夠創造收入，並且在對方主公進入時能夠收取不菲的過路費","戰鬥介紹：","在和敵方主公重合或者進入敵方城池選擇闖關後，會觸發戰鬥事件。在戰鬥中，兩位主公將派出3位武將進行PK，根據地形的不同來選派武將，武將的實力決定著該場戰鬥主公能派出的兵力與軍團攻擊力，勝利方能大大打擊對方的士氣喲~","每位主公都有其自身的特性：","曹操在戰鬥中能帶領更多兵力。劉備在募兵處能招募更多士兵。孫權的武將升級更快。張角遭遇戰失敗不會損失銀兩。董卓在買卡片和武將時價格更優惠。呂布在戰鬥中的攻擊更高。龍翠公主所佔領的城池發展更迅速。","主公滅亡條件：","遊戲以戰鬥的勝負作為核心，戰鬥中失敗方在沒有銀兩和武將作為賠付後則默認為該主公滅亡。","操作說明：","左軟鍵：執行操作。*鍵/5：確定選擇。方向鍵/2，8，4，6：選擇。右軟鍵/#鍵：返回"};
	/**
	 * About-screen lines. drawAbout leaves one blank row after the second line.
	 */
	static String[ ] aboutTexts=new String[ ]{"富甲天下mobile","三國明星大賽","範例軟體工作室","2009榮譽發行","Version 1.0"};
	

	/**
	 * Number of save slots. Records 1 to recordCount of the store hold them, one record each.
	 */
	public static byte recordCount = 6 ; 
	/**
	 * Index into winConditions. loadSlot restores it from a slot.
	 */
	static byte winCondition ; 
	/**
	 * Per-slot summaries filled by loadRecords. slotModes is the first byte of each record.
	 * slotLords and slotMapIds are -1 for an empty slot. slotDates holds the two bytes that follow
	 * the mode.
	 */
	static byte[  ] slotModes = new byte[recordCount]; 
	static byte[  ] slotLords = new byte[recordCount]; 
	static byte[  ] slotMapIds = new byte[recordCount]; 
	static byte[ ][ ] slotDates = new byte[recordCount][2]; 
	
	
	/**
	 * Line shown by the keeper in the hall panel.
	 */
	static String[] noFriendsText = {"不知道今天能不能找到個聰明的跟班。"} ;
	/**
	 * Keeper lines: entry 0 is shown in the recruit office and entry 1 in the card shop.
	 */
	static String[] messages={"主公又來抓炮灰了？","小女子只賣卡片不賣身，主公請自重！"} ;
	static short[ ][ ][ ] cityGoals = { 
		{{36} ,{17,43} ,{0} ,{0} ,{0} ,{27,34} ,{0} ,{7,37,48} ,{-1} ,{0}},
		{{53} ,{21,38} ,{0} ,{0} ,{0} ,{0} ,{41,51} ,{48,14,3} ,{-1} ,{0}} , 
		{{56} ,{24,32} ,{0} ,{0} ,{0} ,{0} ,{25,5} ,{0} ,{1,0,2} ,{0}}}; 
	static short[ ][ ][ ] lordGoals = { 
		{{99} ,{99} ,{4} ,{-1} ,{3} ,{99} ,{6} ,{99} ,{99} ,{-1}},
		{{99} ,{99} ,{4} ,{-1} ,{0} ,{0} ,{99} ,{99} ,{99} ,{-1}},
		{{99} ,{99} ,{4} ,{3} ,{0} ,{6} ,{99} ,{0} ,{99} ,{-1}}}; 
	/**
	 * Name of the MIDP record store that holds the save slots.
	 */
	static String storeName = "rm" ; 
	
	static byte lastKey = 0 ; 
	/**
	 * Current fall speed of the banner. It grows by 2 on each dropBanner call and goes back to 0
	 * on each bounce.
	 */
	static byte bannerSpeed = 0 ; 
	
	/**
	 * Top edge of the banner that drawCenteredBanner draws. dropBanner moves it.
	 */
	static int bannerY ; 

	/**
	 * How many times the banner has reached its limit. dropBanner only increases it.
	 */
	static int bounceCount ; 
	
	
 	/**
 	 * Row count of the last text laid out by drawMultilineText or drawTextBlock. drawWrappedText
 	 * reads it to set the wrap length of vertical scrolling.
 	 */
 	static int textLineCount ; 
 	static boolean isPaused=false;

	/**
	 * Positions of the 200 particles that drawFallingParticles draws. Both arrays are walked with
	 * particleX.length, so they must keep the same length.
	 */
	static int[ ] particleX = new int[200 ] ; 
	static int[ ] particleY = new int[200] ; 

	/**
	 * Loads one resource image. On IOException the trace is printed and null is returned, so a
	 * caller that draws the result must cope with a missing image.
	 */
	public static Image loadImage( String fileName ){ 
		Image image  = null ; 
		try{ 
			image = Image.createImage(fileName); 
		}catch ( IOException ex ){ 
			ex.printStackTrace( ); 
		}
		return image ; 
	}
	
	/**
	 * Counts decimal digits by dividing by 10 until nothing is left, so 305 gives 3. Zero and
	 * negative values both give 1 because the loop never runs and the count is raised to 1.
	 */
	public static int countDigits( int n ){ 
		int count = 0 ; 
		while( n > 0 ){ 
			n /= 10 ; 
			count ++ ; 
			
		}
		if( count == 0 ) count ++ ; 
		return count ; 
	}
	
	// The digit image is a strip of ten glyphs: 1 to 9, then 0.
	public static void drawDigitsRight( int n , int x , int y , int interval , Image image , Graphics g ){ 
		// Each glyph is one tenth of the strip's width, and the clip is exactly one glyph.
		int imageWidth = image.getWidth( ) / 10 , imageHeight = image.getHeight( ) ; 
		int digit ; 
		if( n == 0 ){ 
			g.setClip( x - imageWidth , y , imageWidth , imageHeight );
			// Zero is glyph slot 9, so the strip is shifted nine glyphs further left than the cell
			// that starts at x - imageWidth.
			g.drawImage( image , x - imageWidth - 9 * imageWidth  , y , 20 );  
		}else{ 
			while( n > 0 ){ 
				digit = n % 10 ; 
				n /= 10 ; 
				x -= imageWidth + interval ; 
				g.setClip( x , y , imageWidth , imageHeight );
				// Digit d sits in slot d - 1, so 3 shifts the strip two glyphs left of the cell. 0
				// has no slot before 1, so it takes slot 9 below.
				if( digit != 0 )  g.drawImage( image , x - ( digit - 1 ) * imageWidth  , y , 20 );  
				else  g.drawImage( image , x - 9 * imageWidth ,y , 20 );  
			}
			
		}
	}
	
	/**
	 * Left-aligned version: x is the left edge. It first jumps right by the width of all digits,
	 * then walks back from the lowest digit. For 305 with 8 px glyphs and interval 0, x jumps to x
	 * + 24 and the digits land at x + 16, x + 8 and x.
	 */
	public static void drawDigitsLeft( int n , int x , int y , int interval , Image image , Graphics g ){ 
		int digit , imageWidth = image.getWidth( ) / 10 , imageHeight = image.getHeight( ) ; 
		int count = countDigits( n );  
		if( n == 0 ){ 
			g.setClip(  x , y ,  imageWidth , imageHeight );
			// MIDP treats anchor 0 as TOP|LEFT, so this places the glyph the same way as anchor 20
			// below.
			g.drawImage( image , x - 9 * imageWidth  , y  , 0 );
		}else{ 
			x += count * ( imageWidth + interval ) ; 
			while( n > 0 ){ 
				digit = n % 10 ; 
				n /= 10 ; 
				x -= imageWidth + interval ; 
				g.setClip( x , y , imageWidth , imageHeight );
				if( digit != 0 )  g.drawImage( image , x - ( digit - 1 ) * imageWidth  , y , 20);  
				else  g.drawImage( image ,x - 9 * imageWidth , y , 20 ); 
			}
			
		}
	}
	
	/**
	 * Steepness as |dy| * 1000 / |dx| in integer math, so (0,0) to (4,3) gives 750. A vertical
	 * segment returns 10000 instead of dividing by zero.
	 */
	public static int computeSlope( int x1 , int y1 , int x2 , int y2 ){ 
		if( x2 == x1 )
			return 10000 ; 
		else 
			return Math.abs( y2 - y1 ) * 1000 / Math.abs( x2 - x1 ) ; 
		
	}
	
	/**
	 * Euclidean distance cut to an int: (0,0) to (3,4) gives 5, and (0,0) to (1,1) gives 1 because
	 * the square root is truncated.
	 */
	public static int computeDistance( int x1 , int y1 , int x2 , int y2 ){ 
		int distance = ( int ) Math.sqrt( ( y2 - y1 ) * ( y2 - y1 ) + ( x2 - x1 ) * ( x2 - x1 ) ) ; 
		return distance ; 
	}
	
	/**
	 * Integer division that truncates toward zero; b must not be 0.
	 */
	public static int divide( int a , int b ){ 
		return a / b ; 
	}
	
	/**
	 * Returns a value from min up to max - 1. The raw int is made non-negative, reduced modulo the
	 * range, and shifted by min, so randomRange(8, 12) yields 8 to 11. max must be greater than
	 * min, because a range of 0 throws ArithmeticException in the modulo.
	 */
	public static int randomRange( int min , int max ){ 
		int r = random.nextInt( ) ;
		if( r < 0 ) r = -r ; 
		return r % ( max - min ) + min ; 
	}
	
	/**
	 * Splits velocity along the direction from (x1,y1) to (x2,y2) into GameEngine.stepX and stepY.
	 * From (0,0) to (30,40) at velocity 10 the distance is 50, so stepX is 6 and stepY is 8. The
	 * points must differ, or the division by a distance of 0 throws.
	 */
	public static void computeVelocity( int x1 , int y1 , int x2 , int y2 , int velocity ){
		GameEngine.stepX = velocity * ( x2 - x1 ) / computeDistance( x1 , y1 , x2 , y2);   
		GameEngine.stepY = velocity * ( y2 - y1 ) / computeDistance( x1 , y1 , x2 , y2);  
	}
	
	/**
	 * Fills the shared paging values for a list area. With a 120 by 100 area and 100 by 14 items,
	 * visibleCount is 7, highlightInset is 10 and rowOffset is (100 % 14) / 2 = 1. itemHeight must
	 * not be 0.
	 */
	public static void computePaging( int areaWidth , int areaHeight , int itemWidth , int itemHeight ){ 
		visibleCount = areaHeight / itemHeight ; 
		// A negative leftover width is clamped to 0 so that the highlight never starts left of the
		// area.
		highlightInset = ( areaWidth - itemWidth ) / 2 < 0 ? 0 : ( areaWidth  -  itemWidth ) / 2 ; 
		rowOffset = areaHeight % itemHeight / 2 ; 
	}
	
	
	// Text wider than the box scrolls: mode 0 vertically, mode 1 horizontally.
	public static void drawWrappedText( int width , int height , String string , int x , int y , int mode , int color ){ 
		if( width >= string.length( ) * charWidth ){ 
			drawText( string , x + ( width - string.length( ) * charWidth ) / 2 , y , color  ) ; 
		}else{ 
			
			switch( mode ){
            case 0: 
				drawMultilineText( string , x , y , width , height , color , scrollPosition ) ; 
                // Vertical mode advances 3 px per call.
                scrollPosition += 3 ; 
                // scrollPosition is shared by both modes; textLineCount is set by drawMultilineText
                // just above, so the wrap length follows the current text.
                scrollPosition %= height + textLineCount * fontHeight ; 
            	break ; 
            case 1: 
		        // drawText would reset the clip to the whole screen, so this path sets its own
		        // clip and draws directly to keep the text inside the box.
		        GameCanvas.graphics.setColor( color ) ; 
				GameCanvas.graphics.setFont( textFont ) ; 
				GameCanvas.graphics.setClip( x , y , width , height ) ; 
				// The string starts at the box's right edge and slides left by scrollPosition
				// pixels.
				GameCanvas.graphics.drawString( string , x + width - scrollPosition , y , 0 );
			   	scrollPosition += 2 ; 
                // One pass lasts until the text has fully left the box. With width 100 and 10
                // characters at 12 px, scrollPosition wraps at 220 and the text re-enters from the
                // right.
                scrollPosition %= width + string.length( ) * charWidth ; 
             	break;
            default:
                break;
        }
			
		}
		
	}
	
	
	
	/**
	 * Lays string out in rows of width / charWidth characters, centred by inset, and draws every
	 * row through one clip the size of the box. When the text has more rows than fit, the rows
	 * move upward with GameCanvas.frameCounter. width must be at least charWidth, or the row
	 * length is 0 and the division throws.
	 */
	public static void drawMultilineText( String string , int x , int y , int width , int height , int color , int scrollStep ){ 
		int inset = 0 ;
		GameCanvas.graphics.setColor( color ) ; 
		GameCanvas.graphics.setFont( textFont ) ; 
		int lineLength = width / charWidth ;
		inset = ( width - lineLength * charWidth ) / 2 ; 
		int stringLength = string.length( ) ; 
		// Row count is length / lineLength + 1, so 25 characters at 10 per row give 3 rows.
		textLineCount = string.length( ) / lineLength + 1 ; 
		int textHeight = fontHeight + 3 ; 
		// Each row takes fontHeight + 3 px and 3 px are held back. With fontHeight 12 and height
		// 48, three rows fit and the padding is (48 - 45) / 2 = 1.
		int lineCount = ( height - 3 )  / textHeight ; 
		int padding = ( height - textHeight * lineCount ) / 2 ; 
		int dy = 0 ; 
		// dy turns the scroll term on only when the text overflows, so text that fits stays still.
		if( textLineCount > lineCount ) dy = 1 ; 
		// On screen state 7 this call itself advances frameCounter by 2. In other states the
		// scroll follows frameCounter as it is.
		if( GameCanvas.screenState == 7 )
		GameCanvas.frameCounter += 2 ; 

		// Once frameCounter passes all rows plus the box height it goes back to 0, and the offset
		// height - frameCounter starts the text again at the bottom of the box.
		GameCanvas.frameCounter = GameCanvas.frameCounter > textHeight * textLineCount + height ? 0 : GameCanvas.frameCounter ; 
		
		// The clip is the inset box, so rows scrolled above or below it are hidden.
		GameCanvas.graphics.setClip( x + inset, y , width - inset * 2 , height );

		for( int i = 0 ; i < textLineCount ; i ++ ){
	    	// Row i starts at character lineLength * i, and the last row takes whatever characters
	    	// remain.
	    	GameCanvas.graphics.drawSubstring( string , lineLength * i , i < textLineCount - 1 ? lineLength : stringLength - lineLength * i  , x + inset , y + padding + i * textFont.getHeight( ) + ( height - GameCanvas.frameCounter ) * dy , 0 ); 
	    }
		
	}
	
	
	
	/**
	 * Draws one line with its top-left at (x, y) after resetting the clip to the full 240 by 320
	 * screen, so any earlier clip does not cut it.
	 */
	public static void drawText( String text , int x , int y , int color ){ 
		GameCanvas.graphics.setColor( color ) ; 
		GameCanvas.graphics.setFont( textFont ) ; 
		GameCanvas.graphics.setClip( 0 , 0 , 240 , 320 ); 
		GameCanvas.graphics.drawString( text , x , y , 0 );
	}
	
	// Pads each separator with spaces up to the end of its line.
	public static String wrapText( String text , int lineWidth , char separator ){ 
		int lineLength = lineWidth / charWidth , count = 0 ; 
		String str = "" ; 
		for( int i = 0 ; i < text.length( ) ; i ++ ){ 
			str += text.charAt( i ) ; 
        	if( text.charAt( i ) == separator ){
        		// count is the column in characters; with 10 per line and a separator at column 3,
        		// six spaces follow it.
        		int space = lineLength - count % lineLength - 1 ; 
        		count += space ; 
        		for( int j = 0 ; j  < space ; j ++	 )
        			str += " " ;  
        	}
        	// Every copied character takes one column, the separator included, which is why the
        	// padding is one less than the columns left.
        	count ++ ; 
        }
		return str ; 
	}
	
	   /**
	    * Fixed version of drawMultilineText with the same row layout and centring. The clip covers
	    * only the lineCount rows that fit, so extra rows are cut instead of scrolled. Like
	    * drawMultilineText, it overwrites textLineCount.
	    */
	   public static void drawTextBlock( String text , int x , int y , int lineWidth , int lineHeight , int color ){
	        int inset = 0 , textHeight , lineLength , textLength , lineCount , padding  ;
	        GameCanvas.graphics.setColor( color ) ; 
	        GameCanvas.graphics.setFont( textFont ) ; 
	        lineLength =  lineWidth / charWidth ;
	        inset = ( lineWidth - lineLength * charWidth ) / 2 ; 
	        textLength = text.length( ) ; 
	        textLineCount = text.length( ) / lineLength + 1 ; 
	        textHeight = fontHeight + 3 ; 
	        lineCount = ( lineHeight - 3 )  / textHeight ; 
	        padding = ( lineHeight - textHeight * lineCount ) / 2 ; 
	        // The clip starts below the padding and spans whole rows only.
	        GameCanvas.graphics.setClip( x + inset, y + padding , lineWidth - inset * 2 , lineCount * textHeight );
	            for( int i = 0 ; i < textLineCount ; i ++ ){
	            	GameCanvas.graphics.drawSubstring( text , lineLength * i , i < textLineCount - 1 ? lineLength : textLength - lineLength * i  , x + inset , y + padding + i * textFont.getHeight( ) , 0 );
	            }
	        }


	   /**
	    * Like drawText but with a caller-chosen anchor. drawAbout passes 17, which is HCENTER|TOP,
	    * to centre each line on x.
	    */
	   public static void drawTextLine( String text , int x , int y , int color , int anchor ){ 
			GameCanvas.graphics.setColor( color ) ; 
			GameCanvas.graphics.setFont( textFont ) ; 
			GameCanvas.graphics.setClip( 0 , 0 , 240 , 320 ); 
			GameCanvas.graphics.drawString( text , x , y ,anchor );
		}

	// Drops the banner with growing speed; each time it reaches the limit it bounces back by firstBounce, then secondBounce.
	public static void dropBanner(int x, int startY, int counter, int limit, int firstBounce, int secondBounce) {
		// On reaching the limit, the speed is reset and the banner snaps to the limit. The first
		// hit lifts it by firstBounce and the second by secondBounce; after that it stays at the limit.
		if (bannerY >= limit) {
			bounceCount++;
			bannerSpeed = 0;
			bannerY = limit;
			switch (bounceCount) {
				case 1: {
					bannerY -= firstBounce;
					break;
				}
				case 2: {
					bannerY -= secondBounce;
					break;
				}
				default:
					break;
			}
		} else {
			// Speed grows by 2 every call, so each step is longer than the one before.
			bannerSpeed += 2;
			bannerY += bannerSpeed;
		}
	}

	/**
	 * Clips to the image's own rectangle and draws it with its top-left corner at (x, y).
	 */
	public static void drawImage(Image img, int x, int y) {
		GameCanvas.graphics.setClip(x, y, img.getWidth(), img.getHeight());
		GameCanvas.graphics.drawImage(img, x, y, 0);
	}

	/**
	 * Picks a random entry of events and stores its index in GameEngine.eventIndex. It then
	 * applies that event's effect to GameEngine.currentLord, or to each kingdom in
	 * GameEngine.party, and switches to screen 133. The entry itself can change: amount is rolled
	 * again when both bounds are set, and kinds 4 and 5 replace it with what was taken. events
	 * must not be empty, since randomRange(0, 0) throws.
	 */
	public static void applyRandomEvent() {
		int idx = randomRange(0, events.length);
		GameEngine.eventIndex = (short) idx;
		// The amount is rolled again between minAmount and maxAmount + 1 only when both bounds are set;
		// otherwise the stored amount is used as it is.
		if (events[GameEngine.eventIndex].minAmount != -1 && events[GameEngine.eventIndex].maxAmount != -1) {
			events[GameEngine.eventIndex].amount = randomRange(events[GameEngine.eventIndex].minAmount, events[GameEngine.eventIndex].maxAmount + 1);
		}
		switch (events[GameEngine.eventIndex].kind) {
			case 0: {
				// Kind 0 adds gold and kind 1 adds troops, with no upper limit.
				GameEngine.currentLord.gold += events[GameEngine.eventIndex].amount;
				break;
			}
			case 1: {
				GameEngine.currentLord.troops += events[GameEngine.eventIndex].amount;
				break;
			}
			case 2: {
				// Kinds 2 and 3 subtract a fixed amount and clamp the result at 0.
				GameEngine.currentLord.gold -= events[GameEngine.eventIndex].amount;
				if (GameEngine.currentLord.gold <= 0) {
					GameEngine.currentLord.gold = 0;
					break;
				}
				break;
			}
			case 3: {
				GameEngine.currentLord.troops -= events[GameEngine.eventIndex].amount;
				if (GameEngine.currentLord.troops <= 0) {
					GameEngine.currentLord.troops = 0;
					break;
				}
				break;
			}
			case 4: {
				// Kind 4 reads amount as a percent of current gold and stores the gold taken back
				// into amount. Gold 500 with amount 20 takes 100, leaving 400, and the entry's
				// amount is now 100.
				events[GameEngine.eventIndex].amount = GameEngine.currentLord.gold * events[GameEngine.eventIndex].amount / 100;
				GameEngine.currentLord.gold -= events[GameEngine.eventIndex].amount;
				if (GameEngine.currentLord.gold <= 0) {
					GameEngine.currentLord.gold = 0;
					break;
				}
				break;
			}
			case 5: {
				// Kind 5 does the same with troops: troops 800 with amount 25 take 200, leaving
				// 600.
				events[GameEngine.eventIndex].amount = GameEngine.currentLord.troops * events[GameEngine.eventIndex].amount / 100;
				GameEngine.currentLord.troops -= events[GameEngine.eventIndex].amount;
				if (GameEngine.currentLord.troops < 0) {
					GameEngine.currentLord.troops = 0;
					break;
				}
				break;
			}
			case 6: {
				// The unit holds at most 6 cards; when it is full the event does nothing.
				if (GameEngine.currentLord.cards.size() < 6) {
					// Kind 6 adds a random card from cardTypes. A drawn card whose index field is
					// 7 is replaced with cardTypes[2].
					idx = randomRange(0, cardTypes.length);
					UnitInfo officer = cardTypes[idx];
					if (officer.index != 7) {
						GameEngine.currentLord.cards.addElement(officer);
						break;
					} else {
						GameEngine.currentLord.cards.addElement(cardTypes[2]);
						break;
					}
				}
				break;
			}
			case 7: {
				if (GameEngine.currentLord.cards.size() > 0) {
					// Kind 7 removes one random card from the hand. removeElement drops the first
					// entry equal to it.
					idx = randomRange(0, GameEngine.currentLord.cards.size());
					UnitInfo officer = (UnitInfo) GameEngine.currentLord.cards.elementAt(idx);
					GameEngine.currentLord.cards.removeElement(officer);
					break;
				}
				break;
			}
			case 8: {
				// Kinds 8, 9, 10 and 14 set turn fields on the current lord. Kind 9 stores amount
				// as the number of turns to skip, narrowed to a byte.
				GameEngine.currentLord.extraTurn = true;
				break;
			}
			case 9: {
				GameEngine.currentLord.skipTurns = (byte) events[GameEngine.eventIndex].amount;
				break;
			}
			case 10: {
				// Kind 10 takes gold like kind 2 and also sets one skipped turn.
				GameEngine.currentLord.gold -= events[GameEngine.eventIndex].amount;
				if (GameEngine.currentLord.gold <= 0) {
					GameEngine.currentLord.gold = 0;
				}
				GameEngine.currentLord.skipTurns = 1;
				break;
			}
			case 11: {
				// This only starts the city-growth timer for amount months: direction 1 (slump) here,
				// direction 0 (boom) in the next case.
				GameEngine.growthMonthsLeft = (short) events[GameEngine.eventIndex].amount;
				GameEngine.growthDirection = 1;
				GameEngine.growthEventOn = true;
				break;
			}
			case 12: {
				GameEngine.growthMonthsLeft = (short) events[GameEngine.eventIndex].amount;
				GameEngine.growthDirection = 0;
				GameEngine.growthEventOn = true;
				break;
			}
			case 13: {
				// Entry 191 and hired entries are never drawn. The card drawn is marked hired and
				// given the current kingdom's id as its rank.
				int count = 0;
				// indices collects the ids that may be drawn, and count is how many there are. At
				// least one id must qualify, or randomRange(0, 0) throws.
				int[] indices = new int[generalTypes.length];
				for (idx = 0; idx < generalTypes.length; idx++) {
					if (!generalTypes[idx].hired && idx != 191) {
						indices[count] = idx;
						count++;
					}
				}
				idx = randomRange(0, count);
				Unit card = generalTypes[indices[idx]];
				card.hired = true;
				card.rank = (byte) GameEngine.currentLord.kingdomId;
				count = 0;
				for (idx = 0; idx < generalTypes.length; idx++) {
					indices[idx] = 0;
				}
				// Up to 9 troop slots are filled, and the card joins with location -1. After that it
				// goes to a waiting list that is created on first use, with location 99.
				if (GameEngine.currentLord.troopSlots.size() < 9) {
					card.location = -1;
					GameEngine.currentLord.troopSlots.addElement(card);
					break;
				} else {
					if (GameEngine.currentLord.waitingList == null) {
						GameEngine.currentLord.waitingList = new Vector();
					}
					card.location = 99;
					GameEngine.currentLord.waitingList.addElement(card);
					break;
				}
			}
			case 14: {
				GameEngine.currentLord.turnBack = true;
				break;
			}
			case 15: {
				// Kinds 15 and 16 change the gold of every kingdom in GameEngine.party, the
				// current lord included when it is in that list.
				for (int i = 0; i < GameEngine.party.size(); i++) {
					Kingdom other = (Kingdom) GameEngine.party.elementAt(i);
					other.gold -= events[GameEngine.eventIndex].amount;
					if (other.gold <= 0) {
						other.gold = 0;
					}
				}
				break;
			}
			case 16: {
				for (int i = 0; i < GameEngine.party.size(); i++) {
					Kingdom other = (Kingdom) GameEngine.party.elementAt(i);
					other.gold += events[GameEngine.eventIndex].amount;
				}
				break;
			}
			default:
				break;
		}
		// Screen 133 is set after every event, including the kinds that change nothing.
		GameCanvas.setScreen((short) 133);
	}

	/**
	 * Maps a value to one of ten sprite sheets, ids 70 to 79, in bands of 20: 45 gives 72, a
	 * negative value gives 70, and 200 or more gives 0. drawBattlePanel and drawDetailPanel pass
	 * the same value as the frame to drawHalfFrameSprite, which takes it modulo 20, so a sheet and
	 * a frame together cover 0 to 199.
	 */
	public static int getLevelIcon(short level) {
		if (level < 20) {
			return 70;
		}
		if (level < 40) {
			return 71;
		}
		if (level < 60) {
			return 72;
		}
		if (level < 80) {
			return 73;
		}
		if (level < 100) {
			return 74;
		}
		if (level < 120) {
			return 75;
		}
		if (level < 140) {
			return 76;
		}
		if (level < 160) {
			return 77;
		}
		if (level < 180) {
			return 78;
		}
		if (level < 200) {
			return 79;
		}
		return 0;
	}

	/**
	 * Label for GameEngine.focusKingdom from GameEngine.messages. Ranking 1 uses indexes 19 to 25,
	 * the last ranking uses 33 to 39, and anything in between uses 26 to 32, each chosen by
	 * kingdomId.
	 */
	public static String getClassLabel() {
		String result = null;
		// ranking equal to 1 is checked first, so when rankedKingdoms holds one entry the second
		// block is never reached. Kingdom ids 4 and 5 take the lowest texts of each block and id 3
		// the highest. Any other id returns null.
		if (GameEngine.focusKingdom.ranking == 1) {
			switch (GameEngine.focusKingdom.kingdomId) {
				case 0: result = GameEngine.messages[21]; break;
				case 1: result = GameEngine.messages[22]; break;
				case 2: result = GameEngine.messages[23]; break;
				case 3: result = GameEngine.messages[25]; break;
				case 4: result = GameEngine.messages[19]; break;
				case 5: result = GameEngine.messages[20]; break;
				case 6: result = GameEngine.messages[24]; break;
				default: break;
			}
		} else if (GameEngine.focusKingdom.ranking == rankedKingdoms.length) {
			switch (GameEngine.focusKingdom.kingdomId) {
				case 0: result = GameEngine.messages[35]; break;
				case 1: result = GameEngine.messages[36]; break;
				case 2: result = GameEngine.messages[37]; break;
				case 3: result = GameEngine.messages[39]; break;
				case 4: result = GameEngine.messages[33]; break;
				case 5: result = GameEngine.messages[34]; break;
				case 6: result = GameEngine.messages[38]; break;
				default: break;
			}
		} else {
			switch (GameEngine.focusKingdom.kingdomId) {
				case 0: result = GameEngine.messages[28]; break;
				case 1: result = GameEngine.messages[29]; break;
				case 2: result = GameEngine.messages[30]; break;
				case 3: result = GameEngine.messages[32]; break;
				case 4: result = GameEngine.messages[26]; break;
				case 5: result = GameEngine.messages[27]; break;
				case 6: result = GameEngine.messages[31]; break;
				default: break;
			}
		}
		return result;
	}

	/**
	 * Settles a battle between GameEngine.currentLord and Kingdom.rival over currentLord.target.
	 * After both sides pick defenders, each side's battleTroops is set to its troop cap. If both
	 * sides can take five rounds of the other's power, the battle is settled in one step;
	 * otherwise the sides trade calcArmyPower hits each round until one count reaches 0. The
	 * winner's victory flag is set, and losses come out of troops, or out of the target's garrison
	 * on battleKind 1.
	 */
	public static void fight() {
		GameCanvas.gameEngine.clearBattleSelection();
		GameEngine.currentLord.pickDefenders(GameEngine.currentLord.target, GameEngine.currentLord);
		Kingdom.rival.pickDefenders(GameEngine.currentLord.target, Kingdom.rival);
		GameEngine.currentLord.battleTroops = calcTroopCap(GameEngine.currentLord);
		Kingdom.rival.battleTroops = calcTroopCap(Kingdom.rival);
		// Both sides can take five rounds of losses: settle the battle in one step.
		if (GameEngine.currentLord.battleTroops > 5 * calcArmyPower(Kingdom.rival, GameEngine.currentLord.target) && Kingdom.rival.battleTroops > 5 * calcArmyPower(GameEngine.currentLord, GameEngine.currentLord.target)) {
			// With powers of 30 for the rival and 40 for the player and counts of 500 and 600, the
			// player drops to 500 - 150 = 350 and the rival to 600 - 200 = 400, so the rival wins.
			// The player's troops fall by the same 150.
			GameEngine.currentLord.battleTroops -= 5 * calcArmyPower(Kingdom.rival, GameEngine.currentLord.target);
			// This is a separate calcArmyPower call. Every call draws new random values, so this
			// troop loss is rolled again and can differ from the battleTroops loss just above.
			GameEngine.currentLord.troops -= 5 * calcArmyPower(Kingdom.rival, GameEngine.currentLord.target);
			if (GameEngine.currentLord.troops <= 0) {
				GameEngine.currentLord.troops = 0;
			}
			Kingdom.rival.battleTroops -= 5 * calcArmyPower(GameEngine.currentLord, GameEngine.currentLord.target);
			// On battleKind 1, the rival's losses come out of the target city's garrison instead of
			// the rival's troops.
			if (GameEngine.battleKind == 1) {
				GameEngine.currentLord.target.profile.garrison -= 5 * calcArmyPower(GameEngine.currentLord, GameEngine.currentLord.target);
			} else {
				Kingdom.rival.troops -= 5 * calcArmyPower(GameEngine.currentLord, GameEngine.currentLord.target);
			}
			if (Kingdom.rival.troops <= 0) {
				Kingdom.rival.troops = 0;
			}
			// The side with more troops left wins, and equal counts give the rival the win.
			if (GameEngine.currentLord.battleTroops > Kingdom.rival.battleTroops) {
				GameEngine.currentLord.victory = true;
			} else {
				Kingdom.rival.victory = true;
			}
			// Negative counts are raised to 0 only after the winner has been chosen, so the winner
			// is decided on the raw values.
			if (GameEngine.currentLord.battleTroops <= 0) {
				GameEngine.currentLord.battleTroops = 0;
			}
			if (Kingdom.rival.battleTroops <= 0) {
				Kingdom.rival.battleTroops = 0;
			}
			return;
		}
		// Both starting counts are kept so that a side whose count goes below zero has its loss
		// tally in lossTotal set to what it started with, never more.
		int initialPlayerCount = GameEngine.currentLord.battleTroops;
		int initialRivalCount = Kingdom.rival.battleTroops;
		// Each round both sides lose the other's power at once, so both can reach 0 in the same
		// round. This loop only adds to lossTotal, so lossTotal must start at 0 for the totals to
		// describe this battle alone.
		do {
			GameEngine.currentLord.battleTroops -= calcArmyPower(Kingdom.rival, GameEngine.currentLord.target);
			Kingdom.rival.battleTroops -= calcArmyPower(GameEngine.currentLord, GameEngine.currentLord.target);
			// These are fresh rolls again, separate from the ones just subtracted. lossTotal can
			// therefore drift from the real drop in battleTroops until a side reaches 0 and its
			// total is set to its starting count.
			GameEngine.currentLord.lossTotal += calcArmyPower(Kingdom.rival, GameEngine.currentLord.target);
			Kingdom.rival.lossTotal += calcArmyPower(GameEngine.currentLord, GameEngine.currentLord.target);
			if (GameEngine.currentLord.battleTroops < 0) {
				GameEngine.currentLord.lossTotal = initialPlayerCount;
				GameEngine.currentLord.battleTroops = 0;
			}
			if (Kingdom.rival.battleTroops < 0) {
				Kingdom.rival.lossTotal = initialRivalCount;
				Kingdom.rival.battleTroops = 0;
			}
			if (GameEngine.currentLord.battleTroops <= 0 || Kingdom.rival.battleTroops <= 0) break;
		} while (true);
		// If both sides are wiped out the rival wins and gets 10 troops, so its count is not left
		// at 0.
		if (GameEngine.currentLord.battleTroops <= 0 && Kingdom.rival.battleTroops <= 0) {
			Kingdom.rival.victory = true;
			Kingdom.rival.battleTroops += 10;
		} else if (GameEngine.currentLord.battleTroops <= 0) {
			Kingdom.rival.victory = true;
		} else {
			GameEngine.currentLord.victory = true;
		}
		// Each side's troops, or the city garrison on battleKind 1, drops by the loss it built up in
		// lossTotal, and never goes below zero.
		GameEngine.currentLord.troops -= GameEngine.currentLord.lossTotal;
		if (GameEngine.currentLord.troops <= 0) {
			GameEngine.currentLord.troops = 0;
		}
		if (GameEngine.battleKind == 1) {
			GameEngine.currentLord.target.profile.garrison -= Kingdom.rival.lossTotal;
		} else {
			Kingdom.rival.troops -= Kingdom.rival.lossTotal;
		}
		if (Kingdom.rival.troops <= 0) {
			Kingdom.rival.troops = 0;
		}
	}

	/**
	 * Defense of a city: its rank scaled by the first guard's defense, plus its score in
	 * thousands, minus a tenth of its garrison. A point with cityIndex -1, or a city without a
	 * first guard, simply returns its rank.
	 */
	public static int getCityDefense(CityMap city) {
		if (city.cityIndex != -1 && city.profile.guard1 != -1) {
			// With rank 100, defense 60, score 25000 and garrison 300, the result is 120 + 25 - 30 =
			// 115.
			return city.profile.rank * generalTypes[city.profile.guard1].defense / 50 + city.profile.score / 1000 - city.profile.garrison / 10;
		}
		return city.profile.rank;
	}

	/**
	 * Damage from a unit: its recruit troops divided by a random 1 to 3, plus 1 more when the
	 * current lord's kingdomId is 1. With 600 recruit troops and a roll of 2 the result is 300, or
	 * 200 for kingdom 1.
	 */
	public static int getDamageFrom(Unit u) {
		return getRecruitTroops(u) / (randomRange(1, 4) + (GameEngine.currentLord.kingdomId == 1 ? 1 : 0));
	}

	public static int getRecruitTroops(Unit u) {
		// Multiplying before dividing keeps integer precision: attack 40 with recruitRate 10 gives
		// 600.
		return u.attack * 15 * GameEngine.recruitRate / 10;
	}

	/**
	 * Gold for recruiting with u: recruit troops divided by GameEngine.troopsPerGold, plus 1 for
	 * kingdomId 1. 600 troops at 5 per gold cost 120, or 600 / 6 = 100 for kingdom 1. The divisor
	 * must not come out as 0.
	 */
	public static int getRecruitCost(Unit u) {
		return getRecruitTroops(u) / (GameEngine.troopsPerGold + (GameEngine.currentLord.kingdomId == 1 ? 1 : 0));
	}

	/**
	 * Orders the current lord's troopSlots by attack, highest first, by comparing each slot with
	 * every later one and swapping in place. Attacks 30, 50, 40 become 50, 30, 40 after the first
	 * pass and 50, 40, 30 after the second. Units with equal attack are not swapped.
	 */
	public static void sortTroopsByAttack() {
		for (int i = 0; i < GameEngine.currentLord.troopSlots.size(); i++) {
			Unit lead = (Unit) GameEngine.currentLord.troopSlots.elementAt(i);
			for (int j = i + 1; j < GameEngine.currentLord.troopSlots.size(); j++) {
				Unit challenger = (Unit) GameEngine.currentLord.troopSlots.elementAt(j);
				if (challenger.attack > lead.attack) {
					GameEngine.currentLord.troopSlots.setElementAt(lead, j);
					GameEngine.currentLord.troopSlots.setElementAt(challenger, i);
					// lead follows the unit now in slot i, so later comparisons use the new holder
					// of that slot.
					lead = challenger;
				}
			}
		}
	}

	/**
	 * Copies every troop slot except slot 0 into the generals array and sorts that copy by
	 * defense, highest first; the Vector itself is not reordered. troopSlots must hold at least
	 * one unit, or the array size is negative and the allocation throws
	 * NegativeArraySizeException.
	 */
	public static void sortGeneralsByDefense(int rank) {
		if (generals != null) {
			generals = null;
		}
		for (int i = 0; i < GameEngine.currentLord.troopSlots.size(); i++) {
			Unit u = (Unit) GameEngine.currentLord.troopSlots.elementAt(i);
		}
		generals = new Unit[GameEngine.currentLord.troopSlots.size() - 1];
		for (int i = 1; i < GameEngine.currentLord.troopSlots.size(); i++) {
			Unit u = (Unit) GameEngine.currentLord.troopSlots.elementAt(i);
			generals[i - 1] = u;
		}
		for (int i = 0; i < generals.length; i++) {
		}
		if (generals.length > 1) {
			for (int i = 0; i < generals.length - 1; i++) {
				for (int j = i + 1; j < generals.length; j++) {
					if (generals[j].defense > generals[i].defense) {
						Unit temp = generals[j];
						generals[j] = generals[i];
						generals[i] = temp;
					}
				}
			}
		}
	}

	/**
	 * Rebuilds rankedKingdoms from GameEngine.party, ordered by the gold of owned cities. The swap
	 * sort is not stable, so kingdoms with equal sums can end up in any order. Callers that later
	 * read cityIncome see the sum written here.
	 */
	public static void sortParties() {
		if (rankedKingdoms != null) {
			rankedKingdoms = null;
		}
		// Each kingdom's cityIncome is overwritten with the sum of gold over its captured
		// cities, or 0 when it has none. Kingdoms are then ordered by that sum, highest first.
		rankedKingdoms = new Kingdom[GameEngine.party.size()];
		for (int i = 0; i < GameEngine.party.size(); i++) {
			rankedKingdoms[i] = (Kingdom) GameEngine.party.elementAt(i);
			if (rankedKingdoms[i].ownedCities != null) {
				rankedKingdoms[i].cityIncome = 0;
				for (int j = 0; j < rankedKingdoms[i].ownedCities.size(); j++) {
					CityMap city = (CityMap) rankedKingdoms[i].ownedCities.elementAt(j);
					rankedKingdoms[i].cityIncome += city.profile.gold;
				}
			} else {
				rankedKingdoms[i].cityIncome = 0;
			}
		}
		for (int i = 0; i < rankedKingdoms.length - 1; i++) {
			for (int j = i + 1; j < rankedKingdoms.length; j++) {
				if (rankedKingdoms[j].cityIncome > rankedKingdoms[i].cityIncome) {
					Kingdom temp = rankedKingdoms[j];
					rankedKingdoms[j] = rankedKingdoms[i];
					rankedKingdoms[i] = temp;
				}
			}
		}
	}

	/**
	 * Orders source.troopSlots so that units with the highest getAttackValue against target come
	 * first, using the same swap sort as sortTroopsByAttack. The score depends on target.terrain,
	 * so the same troops can sort differently on different terrain.
	 */
	public static void sortTargets(Kingdom source, CityMap target) {
		for (int i = 0; i < source.troopSlots.size(); i++) {
			Unit lead = (Unit) source.troopSlots.elementAt(i);
			for (int j = i + 1; j < source.troopSlots.size(); j++) {
				Unit challenger = (Unit) source.troopSlots.elementAt(j);
				if (getAttackValue(target, challenger) > getAttackValue(target, lead)) {
					source.troopSlots.setElementAt(lead, j);
					source.troopSlots.setElementAt(challenger, i);
					lead = challenger;
				}
			}
		}
	}

	// Keeps the current stats, then levels up as long as the experience exceeds level * 500.
	public static boolean levelUp(int slot) {
		// The stats before levelling are copied into oldLevel, oldAttack, oldDefense, oldSpeed, oldCost and oldPower, so
		// those fields keep the old values after this returns.
		generalTypes[slot].oldLevel = generalTypes[slot].level;
		generalTypes[slot].oldAttack = generalTypes[slot].attack;
		generalTypes[slot].oldDefense = generalTypes[slot].defense;
		generalTypes[slot].oldSpeed = generalTypes[slot].speed;
		generalTypes[slot].oldCost = generalTypes[slot].cost;
		generalTypes[slot].oldPower = generalTypes[slot].power;
		// Each level gained adds the five growth values once. For level 1 with 1600
		// exp, the result is level 2 with 1600 - 1000 = 600 exp. Returns true only if at least one
		// level was gained.
		if (generalTypes[slot].exp > generalTypes[slot].level * 500) {
			do {
				generalTypes[slot].level++;
				generalTypes[slot].exp -= generalTypes[slot].level * 500;
				generalTypes[slot].attack += generalTypes[slot].attackGrowth;
				generalTypes[slot].defense += generalTypes[slot].defenseGrowth;
				generalTypes[slot].speed += generalTypes[slot].speedGrowth;
				generalTypes[slot].cost += generalTypes[slot].costGrowth;
				generalTypes[slot].power += generalTypes[slot].powerGrowth;
			} while (generalTypes[slot].exp > generalTypes[slot].level * 500);
			return true;
		}
		return false;
	}

	/**
	 * Adds experience to generalTypes[slot], 20% more for kingdomId 2. In integer math, 55 becomes
	 * 66 and 5 becomes 6.
	 */
	public static void addExp(int slot, Kingdom kingdom, int amount) {
		int rate = kingdom.kingdomId == 2 ? 12 : 10;
		generalTypes[slot].exp += amount * rate / 10;
	}

	/**
	 * Fixed experience bonus: mode 0 gives 40 and mode 1 gives 20, raised to 48 or 24 for
	 * kingdomId 2. Any other mode adds nothing.
	 */
	public static void applyBonus(int slot, Kingdom kingdom, int mode) {
		int rate = kingdom.kingdomId == 2 ? 12 : 10;
		if (mode == 0) {
			generalTypes[slot].exp += 40 * rate / 10;
		} else if (mode == 1) {
			generalTypes[slot].exp += 20 * rate / 10;
		}
	}

	/**
	 * Gold from a city: its score above the tier threshold, in hundreds, plus the tier base,
	 * scaled by a random 80% to 110%. Type 1 with score 260000 gives 600 + 2000 = 2600 before
	 * scaling, so 2080 to 2860. A type outside 0 to 3 uses 0 for both, and a score below the
	 * threshold lowers the result.
	 */
	public static int getCaptureGold(CityMap city) {
		int threshold = 0;
		int base = 0;
		switch (city.profile.type) {
			case 0: threshold = 500000; base = 4000; break;
			case 1: threshold = 200000; base = 2000; break;
			case 2: threshold = 50000; base = 500; break;
			case 3: threshold = 0; base = 0; break;
			default: break;
		}
		return ((city.profile.score - threshold) / 100 + base) * randomRange(8, 12) / 10;
	}

	/**
	 * Troops from a city. The guards' terrain attack values are summed, and empty slots (-1) add
	 * nothing. The sum is scaled by the tier multiplier (18, 15, 12 or 10 for types 0 to 3) and a
	 * random 80% to 110% to give total, which feeds the formula at the end.
	 */
	public static int getCaptureTroops(CityMap city, Kingdom kingdom) {
		int total = 0;
		int multiplier = 0;
		int sum = 0;
		if (city.profile.guard1 != -1) {
			sum += getAttackValue(city, generalTypes[city.profile.guard1]);
		}
		if (city.profile.guard2 != -1) {
			sum += getAttackValue(city, generalTypes[city.profile.guard2]);
		}
		if (city.profile.guard3 != -1) {
			sum += getAttackValue(city, generalTypes[city.profile.guard3]);
		}
		int div = kingdom.kingdomId == 4 ? 11 : 10;
		switch (city.profile.type) {
			case 0: multiplier = 18; break;
			case 1: multiplier = 15; break;
			case 2: multiplier = 12; break;
			case 3: multiplier = 10; break;
			default: break;
		}
		total = sum * multiplier * randomRange(8, 12) / 10;
		// guard1 is used here even when it is -1 above, so the city must have an officer in that
		// slot. Evaluation runs left to right in integers. With garrison 1000, defense 50 and total
		// 2400, the result is 1000 * 50 / 10 * 2400 / 30000 + 1000 = 1400. Kingdom 4 divides by
		// 33000 instead.
		return city.profile.garrison * generalTypes[city.profile.guard1].defense / 10 * total / (3000 * div) + city.profile.garrison;
	}

	public static int getHealAmount(CityMap city) {
		int minRest = 0;
		int available = city.profile.garrison + GameEngine.currentLord.troops - 4000;
		// The tier sets minRest: 2000, 1500, 1000 or 500 for types 0 to 3, and 0 for any other
		// type.
		switch (city.profile.type) {
			case 0: minRest = 2000; break;
			case 1: minRest = 1500; break;
			case 2: minRest = 1000; break;
			case 3: minRest = 500; break;
			default: break;
		}
		// For type 2, with garrison 3000 and troops 4000, available is 3000 and the amount is 1000 +
		// 2000 / 4 = 1500, capped at garrisonMax. At or below minRest, available is returned as it
		// is, even when negative.
		int amount = minRest + (available - minRest) / 4;
		if (available > minRest && amount < city.profile.garrisonMax) {
			return amount;
		}
		if (available > minRest && amount >= city.profile.garrisonMax) {
			return city.profile.garrisonMax;
		}
		if (available <= minRest) {
			return available;
		}
		return amount;
	}

	/**
	 * Income of a city: (score / 15000 + 5) times the first guard's defense, 20% more when the
	 * current lord's first troop slot has code 6. Score 45000 and defense 40 give 8 * 40 = 320, or
	 * 384 with the bonus. A point without a city index or first guard earns 0. The lord's
	 * troopSlots must not be empty, because slot 0 is read before anything else.
	 */
	public static int getIncome(CityMap city) {
		boolean isLeader = ((Unit) GameEngine.currentLord.troopSlots.elementAt(0)).code == 6;
		int rate = isLeader ? 12 : 10;
		if (city.cityIndex != -1 && city.profile.guard1 != -1) {
			return (city.profile.score / 15000 + 5) * generalTypes[city.profile.guard1].defense * rate / 10;
		}
		return 0;
	}

	/**
	 * Strength of a unit on a city's terrain: attack plus speed on terrain 0, plus cost on 1, plus
	 * power on 2. Any other terrain gives 0, not even the attack.
	 */
	public static int getAttackValue(CityMap city, Unit u) {
		int result = 0;
		switch (city.terrain) {
			case 0: result = u.attack + u.speed; break;
			case 1: result = u.attack + u.cost; break;
			case 2: result = u.attack + u.power; break;
			default: break;
		}
		return result;
	}

	/**
	 * At least one member of party must have onTurn set to false, or this loop never ends.
	 */
	public static Kingdom pickRandomParty() {
		Kingdom kingdom;
		do {
			int idx = randomRange(0, GameEngine.party.size());
			kingdom = (Kingdom) GameEngine.party.elementAt(idx);
		} while (kingdom.onTurn);
		return kingdom;
	}

	/**
	 * Damage to a kingdom from a city: the trade price times 50, times 2 if the kingdom's victory
	 * flag is set and 3 otherwise, divided by the first guard's defense. A price of 4000 and
	 * defense 50 give 8000 or 12000. calcTradePrice rolls its own random factor, so repeated calls
	 * differ.
	 */
	public static int getDamageTo(CityMap city, Kingdom kingdom) {
		return calcTradePrice(city) * 50 * (kingdom.victory ? 2 : 3) / generalTypes[city.profile.guard1].defense;
	}

	/**
	 * Resale value is four fifths of score, so 50000 gives 40000.
	 */
	public static int getSellValue(CityMap city) {
		return city.profile.score * 4 / 5;
	}

	public static int getBonus(CityMap city) {
		int base = 0;
		switch (city.profile.type) {
			case 3: base = 5; break;
			case 2: base = 10; break;
			case 1: base = 15; break;
			case 0: base = 20; break;
			default: break;
		}
		// A city with a full garrison earns no bonus. Otherwise, type 1 with defense 60 gives 15 * 60 /
		// 50 + 1 = 19.
		if (city.profile.garrison >= city.profile.garrisonMax) {
			return 0;
		}
		return base * generalTypes[city.profile.guard1].defense / 50 + 1;
	}

	/**
	 * Trade price of a city card.
	 * Base fee and fee per point depend on the tier; the result is scaled by
	 * the unit's defense, a multiplier and a random factor.
	 */
	static public int calcTradePrice(CityMap city) {
		int baseFee = 0;
		int feePerPoint = 0;

		// Multiplier is raised for kind 6
		int multiplier = 10;
		if (city.profile.ownerId == 6) multiplier = 12;

		// guard1 must be a valid index into generalTypes.
		Unit unit = Drawer.generalTypes[city.profile.guard1];

		switch (city.profile.type) {
			case 0: baseFee = 500000; feePerPoint = 6000; break;
			case 1: baseFee = 200000; feePerPoint = 3500; break;
			case 2: baseFee = 50000;  feePerPoint = 2000; break;
			case 3: baseFee = 0;      feePerPoint = 500;  break;
		}
		return (((city.profile.score - baseFee) / 10) + feePerPoint)
				* unit.defense * multiplier * Drawer.randomRange(8, 12)
				/ 5000;
	}

	/**
	 * Army power of a kingdom against a city.
	 *
	 * Averages attack plus twice the city-dependent stat of the first three
	 * reserve units, then scales by the defense cap from calcTroopCap() and adds a
	 * random spread. A first troop unit with code 5 grants a 10% bonus.
	 */
	static public int calcArmyPower(Kingdom kingdom, CityMap city) {
		int attackSum = 0;

		int powerScale = 10;

		// Returning here keeps elementAt(0) from throwing on an empty Vector; calcTroopCap() reads the
		// same element without this check.
		if (kingdom.troopSlots.size() == 0) {
			return 0;
		}
		if (((Unit) kingdom.troopSlots.elementAt(0)).code == 5)
			powerScale = 11;

		// battleReserve must hold at least three units here, or elementAt throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 3; i++) {
			Unit unit = (Unit) kingdom.battleReserve.elementAt(i);
			int stat  = Drawer.getStatByType(unit, city);
			attackSum += unit.attack + stat * 2;
		}

		// Defense cap of the kingdom
		int soldierCap = calcTroopCap(kingdom);

		// Each step multiplies before it divides. Example: attackSum 300, cap 3000 and scale 10
		// give 100 * 4000 / 2000 * 10 / 10 = 200, then -20 plus randomRange(0, 40). calcTroopCap() draws
		// its own random factor, so one call uses two random draws.
		return (attackSum / 3)
				* (soldierCap + 1000) / 2000
				* powerScale / 10
				- 20
				+ Drawer.randomRange(0, 40);
	}

	static public int getStatByType(Unit u, CityMap city) {
		short v = 0;
		// A terrain outside 0–2 gives 0, so only the attack term counts in calcArmyPower.
		switch (city.terrain) {
			case 0: v = u.speed;  break;
			case 1: v = u.cost;   break;
			case 2: v = u.power;  break;
		}
		return v;
	}

	/**
	 * Defense cap of a kingdom: based on the defense of its first three reserve
	 * units (10% bonus when the first troop unit has code 0), limited by troops
	 * or, in mode 1 against another kingdom, by the current target's reward value.
	 */
	static public int calcTroopCap(Kingdom kingdom) {
		int bonus = 10;
		int totalDefend = 0;
		if (((Unit) kingdom.troopSlots.elementAt(0)).code == 0) {
			bonus = 11;
		}
		for (int i = 0; i < 3; i++) {
			totalDefend += ((Unit) kingdom.battleReserve.elementAt(i)).defense;
		}
		// Example: defenses 30, 40 and 50 with bonus 10 and random 10 give 1000 + 120 * 10 * 10 /
		// 100 = 1220. The caps below can take the result under 1000, down to whatever troops or
		// reward value holds.
		totalDefend = 1000 + (totalDefend * bonus * Drawer.randomRange(9, 11) / 100);
		// In mode 1 only the current unit's own kingdom is capped by its troops; any other kingdom
		// is capped by the current unit's target reward value.
		if (GameEngine.battleKind == 1) {
			if (GameEngine.currentLord.kingdomId == kingdom.kingdomId) {
				if (kingdom.troops < totalDefend) {
					totalDefend = kingdom.troops;
				}
			} else {
				if (GameEngine.currentLord.target.profile.garrison < totalDefend) {
					totalDefend = GameEngine.currentLord.target.profile.garrison;
				}
			}
		} else {
			if (kingdom.troops < totalDefend) {
				totalDefend = kingdom.troops;
			}
		}
		return totalDefend;
	}

	/** Load in-game sprite by numeric index. */
	static public void loadGameImage(int id) {
		// The array is created on first use and kept; later calls only fill slots. id must be 0 to
		// 99. A failed load prints the trace and leaves the slot as it was.
		if (Drawer.images == null) Drawer.images = new Image[100];

		try {
			Drawer.images[id] = Image.createImage("/gameUI/" + id + ".png");
		} catch (IOException e) { e.printStackTrace(); }
	}

	/** Load page UI sprite by numeric index. */
	static public void loadPageImage(int id) {
		// Same scheme from /pageUI/, with 20 slots.
		if (Drawer.iconImages == null) Drawer.iconImages = new Image[20];

		try {
			Drawer.iconImages[id] = Image.createImage("/pageUI/" + id + ".png");
		} catch (IOException e) { e.printStackTrace(); }
	}

	/**
	 * Clears every page image so it can be collected but keeps the array, so the images must be
	 * loaded again before they are drawn.
	 */
	static public void releasePageImages() {
		if (Drawer.iconImages != null)
			for (int i = 0; i < Drawer.iconImages.length; i++)
				Drawer.iconImages[i] = null;
	}

	/**
	 * Clears every game image but keeps the 100-slot array, so the draw methods need the images
	 * reloaded before they run again.
	 */
	static public void releaseGameImages() {
		if (Drawer.images != null)
			for (int i = 0; i < Drawer.images.length; i++)
				Drawer.images[i] = null;
	}

	/**
	 * Clears the portrait cache; loadHeadImage must refill any portrait before it is drawn.
	 */
	static public void releaseHeadImages() {
		if (Drawer.headImages != null)
			for (int i = 0; i < Drawer.headImages.length; i++)
				Drawer.headImages[i] = null;
	}

	/** Load and cache the small portrait for card at given slot index. */
	static public void loadHeadImage(int idx) {
		// Loads /head/<idx>.png into 30 slots, so idx, and every headImage a draw method uses,
		// must be below 30.
		if (Drawer.headImages == null) Drawer.headImages = new Image[30];

		try {
			Drawer.headImages[idx] = Image.createImage("/head/" + idx + ".png");
		} catch (IOException e) { e.printStackTrace(); }
	}

	/** Load and cache the full card artwork for card slot at given index. */
	static public void loadCardImage(int idx) {
		// Loads /cardAndEventImg/<idx>.png into 50 slots; event pictures use idx 12 and up.
		if (Drawer.cardEventImages == null) Drawer.cardEventImages = new Image[50];

		try {
			Drawer.cardEventImages[idx] = Image.createImage("/cardAndEventImg/" + idx + ".png");
		} catch (IOException e) { e.printStackTrace(); }
	}

	/**
	 * Clears every card and event picture, keeping the array.
	 */
	static public void releaseCardImages() {
		if (Drawer.cardEventImages != null)
			for (int i = 0; i < Drawer.cardEventImages.length; i++)
				Drawer.cardEventImages[i] = null;
	}

	/** Return the Unit template for the kingdom at the given party index. */
	static public Unit getLeaderByIndex(int partyIdx) {
		Kingdom kingdom = (Kingdom) GameEngine.party.elementAt(partyIdx);
		// kingdomId must be a valid index into generalTypes.
		return Drawer.generalTypes[kingdom.kingdomId];
	}

	static public String unitDescription(short id) {
		return Drawer.generalTypes[id].description;
	}

	/**
	 * Draws the bottom HUD over the map: the bar image, four animated command buttons, the frame
	 * for the selected tab, the current lord's figure, the date and resource counters, and a
	 * cursor over the selected button. The date, counters and cursor are all positioned from the
	 * bar image's height.
	 */
	static public void drawMainHud() {
		GameCanvas.graphics.setClip(0, 0, 240, 320);
		// Anchor 36 is BOTTOM|LEFT, so images[2] sits with its bottom on the screen's bottom edge.
		// Later y values are built from 320 minus its height.
		GameCanvas.graphics.drawImage(Drawer.images[2], 0, 320, 36);

		// Command-bar buttons (4 slots, right to left)
		for (int i = 0; i < 4; i++) {
			// Buttons are 42 px apart, counting from the right. The translation moves the origin
			// to each button's anchor, and the matching translate after drawing restores screen
			// coordinates for everything that follows.
			GameCanvas.graphics.translate(240 - i * 42 - 26, 320 - Drawer.images[2].getHeight() - 30 + 26);
			// The clip is opened wide in translated coordinates so the button's own drawing is not
			// cut.
			GameCanvas.graphics.setClip(-240, -320, 240 * 2, 320 * 2);
			Kingdom.menuGraphics[i].draw(GameCanvas.graphics);
			GameCanvas.graphics.translate(-(240 - i * 42 - 26), -(320 - Drawer.images[2].getHeight() - 30 + 26));
			// update advances each button's animation one step after it is drawn.
			Kingdom.menuGraphics[i].update();
		}

		// Frame of images[55] selected by tabIndex
		GameCanvas.graphics.setClip(185 - (GameEngine.tabIndex) * 42,  320 - Drawer.images[2].getHeight() - 40,
				Drawer.images[55].getWidth(), Drawer.images[55].getHeight() / 4);
		// images[55] holds four frames stacked vertically. Shifting the draw up by tabIndex
		// frames puts frame tabIndex in the clip, and x moves 42 px per slot like the buttons.
		GameCanvas.graphics.drawImage(Drawer.images[55], 185 - (GameEngine.tabIndex) * 42,
				320 - Drawer.images[2].getHeight() - 40 - (GameEngine.tabIndex) * Drawer.images[55].getHeight() / 4,
				0);

		// Morale bar
		GameCanvas.graphics.setClip(240 - Drawer.images[3].getWidth() - 5, 320 - Drawer.images[2].getHeight() + 40,
				Drawer.images[3].getWidth(), Drawer.images[3].getHeight());
		GameCanvas.graphics.drawImage(Drawer.images[3], 240 - Drawer.images[3].getWidth() - 5,
				320 - Drawer.images[2].getHeight() + 40, 0);
		// The figure frame is centred inside the images[3] box, both across and down.
		GameCanvas.graphics.setClip(240 - Drawer.images[3].getWidth() - 5 + (Drawer.images[3].getWidth()  - Drawer.images[40].getWidth())  / 2,
				320 - Drawer.images[2].getHeight() + 40 + (Drawer.images[3].getHeight() - Drawer.images[40].getHeight() / 8) / 2,
				Drawer.images[40].getWidth(),
				Drawer.images[40].getHeight() / 8);
		// images[40] holds eight frames stacked vertically and figureIndex selects the frame, so figureIndex
		// must stay within 0–7 to show a full frame.
		GameCanvas.graphics.drawImage(Drawer.images[40],
				240 - Drawer.images[3].getWidth() - 5 + (Drawer.images[3].getWidth() - Drawer.images[40].getWidth()) / 2,
				320 - Drawer.images[2].getHeight() + 40 + (Drawer.images[3].getHeight() - Drawer.images[40].getHeight() / 8) / 2
						- GameEngine.currentLord.figureIndex * Drawer.images[40].getHeight() / 8,
				0);

		// Numeric stats
		if (GameEngine.year / 10 <= 0) {
			// Values under 10 are padded with a 0 that ends at x 8, and the value ends one glyph
			// to its right. images[1].getWidth() / 10 is one glyph and / 5 is two, so a larger
			// value ends two glyphs past 8.
			Drawer.drawDigitsRight(0, 8, 260, 0, Drawer.images[1], GameCanvas.graphics);
			Drawer.drawDigitsRight(GameEngine.year, 8 + Drawer.images[1].getWidth() / 10, 260, 0, Drawer.images[1], GameCanvas.graphics);
		} else {
			Drawer.drawDigitsRight(GameEngine.year, 8 + Drawer.images[1].getWidth() / 5, 260, 0, Drawer.images[1], GameCanvas.graphics);
		}

		if (GameEngine.month / 10 <= 0) {
			Drawer.drawDigitsRight(0, 16, 271, 0, Drawer.images[1], GameCanvas.graphics);
			Drawer.drawDigitsRight(GameEngine.month, 16 + Drawer.images[1].getWidth() / 10, 271, 0, Drawer.images[1], GameCanvas.graphics);
		} else {
			Drawer.drawDigitsRight(GameEngine.month, 16 + Drawer.images[1].getWidth() / 5, 271, 0, Drawer.images[1], GameCanvas.graphics);
		}

		// Counters are right-aligned at x 71 and 144: gold and troops on the upper row, card and
		// troop-slot counts on the lower row.
		Drawer.drawDigitsRight(GameEngine.currentLord.gold,           71,  288, 0, Drawer.images[1], GameCanvas.graphics);
		Drawer.drawDigitsRight(GameEngine.currentLord.troops,           144, 288, 0, Drawer.images[1], GameCanvas.graphics);
		Drawer.drawDigitsRight(GameEngine.currentLord.cards.size(), 71,  304, 0, Drawer.images[1], GameCanvas.graphics);
		Drawer.drawDigitsRight(GameEngine.currentLord.troopSlots.size(), 144, 304, 0, Drawer.images[1], GameCanvas.graphics);

		// Indicator image; bobs with the frame counter while activeMenu is false
		if (GameEngine.activeMenu) {
			// With activeMenu the clip shows the left half of images[0], drawn unmoved at the clip
			// origin.
			GameCanvas.graphics.setClip(212 - (43) * GameEngine.tabIndex,
					320 - Drawer.images[2].getHeight(),
					Drawer.images[0].getWidth() / 2,
					Drawer.images[0].getHeight());
			GameCanvas.graphics.drawImage(Drawer.images[0], 212 - (43) * GameEngine.tabIndex,
					320 - Drawer.images[2].getHeight(),
					0);
		} else {
			// With no active menu the cursor sits 2 px higher and bobs 1 px every three frames.
			// Here the image is drawn 12 px left of its clip, so a different part of images[0]
			// shows than in the activeMenu branch.
			GameCanvas.graphics.setClip(212 - (43) * GameEngine.tabIndex,
					320 - Drawer.images[2].getHeight() - 2 + GameCanvas.frameCounter / 3 % 2,
					Drawer.images[0].getWidth() / 2, Drawer.images[0].getHeight());
			GameCanvas.graphics.drawImage(Drawer.images[0],
					200 - (43) * GameEngine.tabIndex,
					320 - Drawer.images[2].getHeight() - 2 + GameCanvas.frameCounter / 3 % 2,
					0);
		}
	}

	/**
	 * Draw a framed panel (nested dark/light borders around a brown content
	 * area) with an optional ribbon strip along the top, at the given screen rect.
	 */
	static public void drawFramedPanel(int px, int py, int pw, int ph, boolean showRibbon) {
		// Outer dark rectangle
		GameCanvas.graphics.setClip(px, py, pw, ph);
		GameCanvas.graphics.setColor(0x291000);
		GameCanvas.graphics.fillRect(px, py, pw, ph);

		// Light amber inner fill
		GameCanvas.graphics.setClip(px + 1, py + 1, pw - 2, ph - 2);
		GameCanvas.graphics.setColor(0xFFC75A);
		GameCanvas.graphics.fillRect(px + 1, py + 1, pw - 2, ph - 2);

		// Dark frame ring
		GameCanvas.graphics.setClip(px + 2, py + 2, pw - 4, ph - 4);
		GameCanvas.graphics.setColor(0x291000);
		GameCanvas.graphics.fillRect(px + 2, py + 2, pw - 4, ph - 4);

		// Content area
		GameCanvas.graphics.setClip(px + 3, py + 3, pw - 6, ph - 6);
		GameCanvas.graphics.setColor(0x845910);
		GameCanvas.graphics.fillRect(px + 3, py + 3, pw - 6, ph - 6);

		// Optional top ribbon strip
		if (showRibbon) {
			GameCanvas.graphics.setClip(px + 3, py + 3, Drawer.images[22].getWidth() / 2, Drawer.images[22].getHeight());
			GameCanvas.graphics.drawImage(Drawer.images[22], px+3, py + 3, 0);

			// Middle tiles cover the inner width minus 46 px in steps of 23 px, plus one more
			// tile. Each tile's clip shows images[22] from 11 px into the image.
			int ribbonCount = ((pw - 6) - 46) / 23 + 1;
			for (int j = 0; j < ribbonCount; j++) {
				GameCanvas.graphics.setClip(px + 3 + Drawer.images[22].getWidth() / 2 + j * Drawer.images[22].getWidth() / 2, py + 3,
						Drawer.images[22].getWidth() / 2, Drawer.images[22].getHeight());
				GameCanvas.graphics.drawImage(Drawer.images[22],
						px + 3 + Drawer.images[22].getWidth() / 2 + j * Drawer.images[22].getWidth() / 2 - 11, py + 3,
						0);
			}
			// The right cap's x is built from (240 + pw) / 2, which equals the panel's right edge
			// only when the panel is centred on the 240 px screen. The image is drawn half its
			// width left of the clip, so the clip shows its right half.
			GameCanvas.graphics.setClip((240 + pw - Drawer.images[22].getWidth()) / 2 - 3,
					py + 3, Drawer.images[22].getWidth() / 2, Drawer.images[22].getHeight());
			GameCanvas.graphics.drawImage(Drawer.images[22], (240 + pw) / 2 - Drawer.images[22].getWidth() - 3, py + 3, 0);
		}
	}

	/** Fill a rect with the light-amber content color. */
	static public void fillLightRect(int rx, int ry, int rw, int rh) {
		GameCanvas.graphics.setClip(rx, ry, rw, rh);
		GameCanvas.graphics.setColor(0xFFC75A);  // 255,199,90
		GameCanvas.graphics.fillRect(rx, ry, rw, rh);
	}

	/** Fill a rect with the orange highlight color. */
	static public void fillDarkRect(int rx, int ry, int rw, int rh) {
		GameCanvas.graphics.setClip(rx, ry, rw, rh);
		GameCanvas.graphics.setColor(0xE79E29);  // 231,158,41
		GameCanvas.graphics.fillRect(rx, ry, rw, rh);
	}

	/** Fill a rect with a custom color. */
	static public void fillRectColored(int rx, int ry, int rw, int rh, int c) {
		GameCanvas.graphics.setClip(rx, ry, rw, rh);
		GameCanvas.graphics.setColor(c);
		GameCanvas.graphics.fillRect(rx, ry, rw, rh);
	}

	/**
	 * Card-use panel: scrollable list of the current unit's cards and a
	 * description row for the selected card.
	 */
	static public void drawCardUsePanel() {
		// Outer frame
		drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
		// List area
		fillLightRect(innerX, panelY + pad + Drawer.images[22].getHeight() + 4,
				innerWidth, panelHeight - 6 - Drawer.images[22].getHeight() - 8 - Drawer.rowHeight - 4);
		// Description row
		fillLightRect(innerX, panelY + pad + Drawer.images[22].getHeight() + 4 + 4
						+ (panelHeight - 6 - Drawer.images[22].getHeight() - 8 - Drawer.rowHeight - 4),
				innerWidth, Drawer.rowHeight);
		// Title
		drawText("使用卡片",
				 panelX + (panelWidth - Drawer.charWidth * 4) / 2,
				 panelY + pad + (Drawer.images[22].getHeight() - Drawer.fontHeight) / 2,
				 0);

		int visRows = 0;
		// At most visibleCount cards are listed. scrollOffset + visRows must not pass the card
		// count, or elementAt throws.
		if (visibleCount < GameEngine.currentLord.cards.size()) {
			visRows = visibleCount;
		} else {
			visRows = GameEngine.currentLord.cards.size();
		}

		for (int i = 0; i < visRows; i++) {
			UnitInfo card = (UnitInfo) GameEngine.currentLord.cards.elementAt(i+scrollOffset);
			// Highlight current selection
			if (i == GameEngine.cursorIndex- scrollOffset ) {
				fillRectColored(innerX + highlightInset,
						panelY + pad + Drawer.images[22].getHeight() + 4 + 13 + i * Drawer.rowHeight + Drawer.rowOffset,
						innerWidth - 6, Drawer.rowHeight, 0xE79E29);
				// The selected card's description scrolls across the bottom strip. It is drawn
				// inside the row loop, so it shows only while the cursor row is on screen.
				drawWrappedText(innerWidth - 4, Drawer.rowHeight, card.description,
						innerX + 2,
						panelY + pad + Drawer.images[22].getHeight() + 4 + 4
								+ (panelHeight - 6 - Drawer.images[22].getHeight() - 8 - Drawer.rowHeight - 4) + 1,
						1, 0);
			}
			// Centered item text
			drawText(card.title,
					innerX + (innerWidth - 3 * Drawer.charWidth) / 2,
					panelY + pad + Drawer.images[22].getHeight() + 4 + 13 + i * Drawer.rowHeight + Drawer.rowOffset,
					0);
		}

		drawEdgeOrnaments(panelX, panelY + panelHeight - Drawer.images[48].getHeight() / 2,
				panelWidth);
	}

	/** Draw the info menu panel with its five entries and the selection highlight. */
	static public void drawInfoPanel() {
		drawFramedPanel(Drawer.panelX, Drawer.panelY, Drawer.panelWidth, Drawer.panelHeight, true);
		// The block is five rows high and centred in the panel; cursorIndex must be 0–4 for the
		// highlight to land on a row.
		fillLightRect(Drawer.innerX, Drawer.panelY + (Drawer.panelHeight - Drawer.rowHeight * 5) / 2,
				Drawer.innerWidth, Drawer.rowHeight * 5 + 8);
		Drawer.drawText("資訊",
				Drawer.panelX + (Drawer.panelWidth - Drawer.charWidth * 2) / 2,
				Drawer.panelY + pad + (Drawer.images[22].getHeight() - Drawer.fontHeight) / 2,
				0);
		// The highlight is one font height tall and inset by highlightInset on both sides.
		fillRectColored(Drawer.innerX + (Drawer.highlightInset),
				Drawer.panelY + (Drawer.panelHeight - Drawer.rowHeight * 5) / 2 + Drawer.rowOffset
					+ GameEngine.cursorIndex * Drawer.rowHeight,
				Drawer.innerWidth - Drawer.highlightInset * 2, Drawer.fontHeight, 0xE79E29);
		for (int i = 0; i < infoMenuItems.length; i++) {
			// Labels are centred as four characters, then shifted right by highlightInset.
			Drawer.drawText(infoMenuItems[i], Drawer.highlightInset + Drawer.innerX + (Drawer.innerWidth - Drawer.charWidth * 4) / 2,
					Drawer.panelY + (Drawer.panelHeight - Drawer.rowHeight * 5) / 2 + Drawer.rowOffset + i * Drawer.rowHeight,
					0);
		}
		drawEdgeOrnaments(Drawer.panelX, Drawer.panelY + Drawer.panelHeight - Drawer.images[48].getHeight() / 2,
				Drawer.panelWidth);
	}

	/**
	 * Draw the system panel (save / load / settings / quit list)
	 * with the selection highlight.
	 */
	static public void drawSystemPanel() {
		drawFramedPanel(Drawer.panelX, Drawer.panelY, Drawer.panelWidth, Drawer.panelHeight, true);
		// Content area
		fillLightRect(Drawer.innerX, Drawer.panelY + (Drawer.panelHeight - Drawer.rowHeight * 4) / 2,
				Drawer.innerWidth, Drawer.rowHeight * 4 + 8);
		// Title
		Drawer.drawText("系統",
				Drawer.panelX + (Drawer.panelWidth - Drawer.charWidth * 2) / 2,
				Drawer.panelY + pad + (Drawer.images[22].getHeight() - Drawer.fontHeight) / 2,
				0);
		// Highlight
		fillRectColored(Drawer.innerX + (Drawer.highlightInset),
				Drawer.panelY + (Drawer.panelHeight - Drawer.rowHeight * 4) / 2 + Drawer.rowOffset
					+ GameEngine.cursorIndex * Drawer.rowHeight,
				Drawer.innerWidth - Drawer.highlightInset * 2, Drawer.fontHeight, 0xE79E29);
		// Items
		for (int i = 0; i < mainMenuItems.length; i++) {
			// Labels are centred as four characters, shifted right by highlightInset, one
			// rowHeight apart.
			Drawer.drawText(mainMenuItems[i], Drawer.highlightInset + Drawer.innerX + (Drawer.innerWidth - Drawer.charWidth * 4) / 2,
					Drawer.panelY + (Drawer.panelHeight - Drawer.rowHeight * 4) / 2 + Drawer.rowOffset + i * Drawer.rowHeight,
					0);
		}
		drawEdgeOrnaments(Drawer.panelX, Drawer.panelY + Drawer.panelHeight - Drawer.images[48].getHeight() / 2,
				Drawer.panelWidth);
	}

	/**
	 * Picker for the current lord's own cities: a scrolling list of ownedCities above a 43 px
	 * strip with four stats of GameEngine.selectedCity. Stat icons come from images[8], and each
	 * value is right-aligned to the right of its icon.
	 */
	public static void drawCityPick()
	{
		final int cityCount = 4;
		int value = 0;

		drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);

		// The list area is the panel height minus the frame, the title bar, the gaps and the 43 px
		// strip.
		fillLightRect(
			innerX,
			panelY + pad + images[22].getHeight() + 4,
			innerWidth,
			panelHeight - 2 * pad - images[22].getHeight() - 8 - 43 - 4
		);

		fillLightRect(
			innerX,
			panelY + pad + images[22].getHeight() + 4 + 4 +
				(panelHeight - 2 * pad - images[22].getHeight() - 8 - 43 - 4),
			innerWidth,
			43
		);

		drawText(
			"選擇己方城市",
			panelX + (panelWidth - charWidth * 6) / 2,
			panelY + pad + (images[22].getHeight() - fontHeight) / 2,
			0
		);

		// four stat icons with their values, two per row
		for (int i = 0; i < cityCount; i++)
		{
			// The second pair of stats sits 15 px lower. i % 2 picks the column: icons are 79 px
			// apart and values 81 px apart.
			int rowShift = (i > 1) ? 15 : 0;

			switch (i)
			{
				case 0:
					// The lord fields are read only when cityIndex is not -1. An unowned city shows
					// 0 for all four stats.
					value = (GameEngine.selectedCity.cityIndex == -1)? 0 : GameEngine.selectedCity.profile.score;
					break;
				case 1:
					value = (GameEngine.selectedCity.cityIndex == -1)? 0 : GameEngine.selectedCity.profile.defenseValue;
					break;
				case 2:
					value = (GameEngine.selectedCity.cityIndex == -1)? 0 : getIncome(GameEngine.selectedCity);
					break;
				case 3:
					value = (GameEngine.selectedCity.cityIndex == -1)? 0 : GameEngine.selectedCity.profile.garrison;
					break;
				default:
					break;
			}

			GameCanvas.graphics.setClip(
				innerX + 4 + (i % 2) * 79,
				panelY + pad + images[22].getHeight() + 4 + 4 +
					(panelHeight - 2 * pad - images[22].getHeight() - 8 - 43 - 4) + 6 + rowShift,
				images[8].getWidth(),
				images[8].getHeight() / 5
			);

			// Subtracting (i + 1) frame heights puts frame i + 1 of images[8] in the clip, so
			// frame 0 is not shown here.
			GameCanvas.graphics.drawImage(
				images[8],
				innerX + 4 + (i % 2) * 79,
				panelY + pad + images[22].getHeight() + 4 + 4 +
					(panelHeight - 2 * pad - images[22].getHeight() - 8 - 43 - 4) + 6 + rowShift -
					(images[8].getHeight() / 5) * (i + 1),
				0
			);

			// Values end 71 px past the left icon and 73 px past the right one, because icons step
			// 79 px while values step 81 px.
			drawDigitsRight(
				value,
				innerX + 75 + (i % 2) * 81,
				panelY + pad + images[22].getHeight() + 4 + 4 +
					(panelHeight - 2 * pad - images[22].getHeight() - 8 - 43 - 4) + 11 + rowShift,
				0,
				images[1],
				GameCanvas.graphics
			);
		}

  
		// Rows drawn are the smaller of visibleCount and the number of owned cities.
		int drawCount = (visibleCount < GameEngine.currentLord.ownedCities.size()) ? visibleCount : GameEngine.currentLord.ownedCities.size();
		for (int i = 0; i < drawCount; i++)
		{
	  
			// cursorIndex counts from the start of ownedCities while i counts visible rows, so
			// subtracting scrollOffset finds the highlighted row. No row is highlighted when the
			// difference falls outside 0 to drawCount - 1.
			if (i == GameEngine.cursorIndex - scrollOffset)
			{
				fillRectColored(
					innerX + highlightInset,
					panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffset,
					innerWidth - 8,
					rowHeight,
					0xE79E29
				);
			}

		   
			// i + scrollOffset must stay below ownedCities.size(). drawCount caps only at the list
			// size, so scrollOffset plus drawCount must not exceed it.
			CityMap targetCity = (CityMap)GameEngine.currentLord.ownedCities.elementAt(i + scrollOffset);
			// Rows with cityIndex -1 show only their label and no tier icon. The terrain icon is
			// drawn on every row.
			if(targetCity.cityIndex != -1)
			{

				drawText(
					targetCity.profile.name,
					innerX + 29,
					panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffset + 1,
					0
				);

				// Tier icon: images[7] has four frames and frame 3 - type is shown, so type 3
				// takes the top frame.
				GameCanvas.graphics.setClip(
					innerX + innerWidth - 42 - 4,
					panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffset + (rowHeight - (images[7].getHeight() / 4)) / 2,
					images[7].getWidth(),
					images[7].getHeight() / 4
				);

				GameCanvas.graphics.drawImage(
					images[7],
					innerX + innerWidth - 42 - 4,
					panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffset -
						(3 - targetCity.profile.type) * images[7].getHeight() / 4 +
						((rowHeight - images[7].getHeight() / 4) / 2),
					0
				);
			}
			else   drawText(targetCity.label, innerX + 29, panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffset + 1, 0);

			GameCanvas.graphics.setClip(
				innerX + innerWidth - 14 - 4,
				panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffset + (rowHeight - images[9].getHeight() / 3) / 2,
				images[9].getWidth(),
				images[9].getHeight() / 3
			);

			// Terrain icon: images[9] has three frames, one per terrain value.
			GameCanvas.graphics.drawImage(
				images[9],
				innerX + innerWidth - 14 - 4,
				panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffset - (targetCity.terrain * images[9].getHeight() / 3) + (rowHeight - images[9].getHeight() / 3) / 2,
				0
			);

			// blinking scroll arrows above and below the list
			GameCanvas.graphics.setClip(
				innerX + (innerWidth - images[17].getWidth()) / 2,
				panelY + pad + 3 + images[22].getHeight() + 4 + 5 - ((GameCanvas.frameCounter / 3) % 2), 
				images[17].getWidth(),
				images[17].getHeight() / 2
			);

			// These arrows are drawn inside the row loop, so they are drawn once per row at the
			// same place, and an empty list shows none.
			GameCanvas.graphics.drawImage(
				images[17],
				innerX + (innerWidth - images[17].getWidth()) / 2,
				panelY + pad + 3 + images[22].getHeight() + 4 + 5 - ((GameCanvas.frameCounter / 3) % 2),
				0
			);

			GameCanvas.graphics.setClip(
				innerX + (innerWidth - images[17].getWidth()) / 2,
				panelY + pad + images[22].getHeight() + 4 + (panelHeight - 2 * pad - 4 - images[22].getHeight() - 8 - 43 - 4) - 5 + ((GameCanvas.frameCounter / 3) % 2),
				images[17].getWidth(),
				images[17].getHeight() / 2
			);

			// The lower arrow is drawn half a height above its clip, so it shows the bottom half
			// of images[17].
			GameCanvas.graphics.drawImage(
				images[17],
				innerX + (innerWidth - images[17].getWidth()) / 2,
				panelY + pad + images[22].getHeight() + 4 + (panelHeight - 2 * pad - 4 - images[22].getHeight() - 8 - 43 - 4) - 5 - images[17].getHeight() / 2 + ((GameCanvas.frameCounter / 3) % 2),
				0
			);
		   
		}

		drawEdgeOrnaments(
			panelX,
			panelY + panelHeight - images[48].getHeight() / 2,
			panelWidth
		);
	}
	

	/**
	 * Panel height is the title bar plus 18 px plus one row per entry. With rowHeight 14 and three
	 * targets, the content takes 8 + 10 + 42 = 60 px below the bar.
	 */
	public static void drawTargetPick() {
		final int padding = pad;

	
		int innerHeight = images[22].getHeight() + 8 + 10 + GameEngine.menuList.size() * rowHeight;
		int totalHeight = padding * 2 + innerHeight;
		int totalWidth = panelWidth; 

		
		int panelXLoc = panelX;
		int panelYLoc = panelY;

	
		drawFramedPanel(panelXLoc, panelYLoc, totalWidth, totalHeight, true);

		// The light area is 10 px plus one row per target, 4 px under the title bar.
		fillLightRect(innerX, panelYLoc + padding + images[22].getHeight() + 4, innerWidth, 10 + GameEngine.menuList.size() * rowHeight);

	  
		drawText("選擇對象", panelXLoc + (totalWidth - charWidth * 4) / 2, panelYLoc + padding + (images[22].getHeight() - fontHeight) / 2, 0);

		// Every target is drawn without scrolling, so cursorIndex is compared directly and the
		// whole list has to fit in the panel.
		for (int i = 0; i < GameEngine.menuList.size(); i++)
		{
	  
			if (i == GameEngine.cursorIndex)
			{
				fillRectColored(innerX + highlightInset, panelYLoc + padding + images[22].getHeight() + 4 + i * rowHeight + rowOffset, innerWidth - 8, rowHeight, 0xE79E29);
			}
			// Entries of GameEngine.menuList must be Kingdom objects, or the cast throws
			// ClassCastException.
			drawText(((Kingdom)GameEngine.menuList.elementAt(i)).title, innerX + 30, panelYLoc + padding + images[22].getHeight() + 4 + i * rowHeight + (rowOffset + 1), 0);
		}
	}
   

	/**
	 * Enemy-city picker, laid out like drawCityPick. The list comes from GameEngine.enemyCities,
	 * the third stat is the city's stored tradePrice, and each city row adds its owner's badge
	 * from images[19]. The same stat strip and arrows appear, also drawn once per row.
	 */
	public static void drawEnemyPoolPick()
	{
		final int cityCount = 4;

		int value = 0;

		// 15179305 is 0xE79E29, the same orange that fillDarkRect uses.
		final int rectColor = 15179305;       

		drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);

		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4, innerWidth,  panelHeight - 2 * pad - images[22].getHeight() - 8 - 43 - 4);

		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4 + 4 + (panelHeight - 2 * pad - images[22].getHeight() - 8 - 43 - 4), innerWidth, 43);

		drawText("選擇敵方城池", panelX + (panelWidth - charWidth * 6) / 2, panelY + pad + (images[22].getHeight() - fontHeight) / 2, 0);

		// four stat icons with their values, two per row
		for (int i = 0; i < cityCount; i++)
		{
			int rowShift = (i > 1) ? 15 : 0;

			switch (i)
			{
				case 0:
					value = (GameEngine.selectedCity.cityIndex == -1)? 0 : GameEngine.selectedCity.profile.score;
					break;
				case 1:
					value = (GameEngine.selectedCity.cityIndex == -1)? 0 : GameEngine.selectedCity.profile.defenseValue;
					break;
				case 2:
					value = (GameEngine.selectedCity.cityIndex == -1)? 0 : GameEngine.selectedCity.tradePrice;
					break;
				case 3:
					value = (GameEngine.selectedCity.cityIndex == -1)? 0 : GameEngine.selectedCity.profile.garrison;
					break;
				default:
					break;
			}

			GameCanvas.graphics.setClip(
				innerX + 4 + (i % 2) * 79,
				panelY + pad + images[22].getHeight() + 4 + 4 + (panelHeight - 2 * pad - images[22].getHeight() - 8 - 43 - 4) + 6 + rowShift,
				images[8].getWidth(),
				images[8].getHeight() / 5
			);

			GameCanvas.graphics.drawImage(
				images[8],
				innerX + 4 + (i % 2) * 79,
				panelY + pad + images[22].getHeight() + 4 + 4 + (panelHeight - 2 * pad - images[22].getHeight() - 8 - 43 - 4) + 6 + rowShift -
				(images[8].getHeight() / 5) * (i + 1),
				0
			);

			drawDigitsRight(
				value,
				innerX + 75 + (i % 2) * 81,
				panelY + pad + images[22].getHeight() + 4 + 4 + (panelHeight - 2 * pad - images[22].getHeight() - 8 - 43 - 4) + 11 + rowShift,
				0,
				images[1],
				GameCanvas.graphics
			);
		}

		// Rows drawn are the smaller of visibleCount and the number of enemy cities.
		int drawCount = (visibleCount < GameEngine.enemyCities.size()) ? visibleCount : GameEngine.enemyCities.size();

		for (int i = 0; i < drawCount; i++)
		{
			if (i == GameEngine.cursorIndex - scrollOffset)
			{
				fillRectColored(
					innerX + highlightInset,
					panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffset,
					innerWidth - 6,
					rowHeight,
					rectColor
				);
			}
		   
			// Same bound rule as drawCityPick: i + scrollOffset must stay below enemyCities.size().
			CityMap targetCity = (CityMap)GameEngine.enemyCities.elementAt(i + scrollOffset);
			// Only rows with a city index get the tier icon and the owner badge. Badges step 12 px
			// per ownerId.
			if(targetCity.cityIndex != -1)
			{

				drawText(
					targetCity.profile.name,
					innerX + 29,
					panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffset + 1,
					0
				);

				GameCanvas.graphics.setClip(
					innerX + innerWidth - 42 - 2,
					panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffset + (rowHeight - (images[7].getHeight() / 4)) / 2,
					images[7].getWidth(),
					images[7].getHeight() / 4
				);

				GameCanvas.graphics.drawImage(
					images[7],
					innerX + innerWidth - 42 - 2,
					panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffset -
						(3 - targetCity.profile.type) * images[7].getHeight() / 4 +
						((rowHeight - images[7].getHeight() / 4) / 2),
					0
				);

				GameCanvas.graphics.setClip(
					3 + innerX,
					panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffset  + (rowHeight - (images[19].getHeight() / 7)) / 2,
					images[19].getWidth(),
					images[19].getHeight() / 7
				);

				GameCanvas.graphics.drawImage(
					images[19],
					3 + innerX,
					panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffset + ((rowHeight - (images[19].getHeight() / 7)) / 2) -
						targetCity.profile.ownerId * 12,
					0
				);
			}
			else   drawText(targetCity.label, innerX + 29, panelY + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffset, 0);

			

			// The terrain clip is centred with images[7]'s frame height, so it lines up with the
			// tier icon rather than with its own frame height.
			GameCanvas.graphics.setClip(
				innerX + innerWidth - 14 - 2,
				panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffset + (rowHeight - (images[7].getHeight() / 4)) / 2,
				images[9].getWidth(),
				images[9].getHeight() / 3
			);

			GameCanvas.graphics.drawImage(
				images[9],
				innerX + innerWidth - 14 - 2,
				panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffset - (targetCity.terrain * images[9].getHeight() / 3) +
					(rowHeight - images[7].getHeight() / 4) / 2,
				0
			);

			// blinking scroll arrows above and below the list
			GameCanvas.graphics.setClip(
					innerX + (innerWidth - images[17].getWidth()) / 2,
					panelY + pad + 3 + images[22].getHeight() + 4 + 5 - ((GameCanvas.frameCounter / 3) % 2), 
					images[17].getWidth(),
					images[17].getHeight() / 2
				);

				GameCanvas.graphics.drawImage(
					images[17],
					innerX + (innerWidth - images[17].getWidth()) / 2,
					panelY + pad + 3 + images[22].getHeight() + 4 + 5 - ((GameCanvas.frameCounter / 3) % 2),
					0
				);

				GameCanvas.graphics.setClip(
					innerX + (innerWidth - images[17].getWidth()) / 2,
					panelY + pad + images[22].getHeight() + 4 + (panelHeight - 2 * pad - 4 - images[22].getHeight() - 8 - 43 - 4) - 5 + ((GameCanvas.frameCounter / 3) % 2),
					images[17].getWidth(),
					images[17].getHeight() / 2
				);

				GameCanvas.graphics.drawImage(
					images[17],
					innerX + (innerWidth - images[17].getWidth()) / 2,
					panelY + pad + images[22].getHeight() + 4 + (panelHeight - 2 * pad - 4 - images[22].getHeight() - 8 - 43 - 4) - 5 - images[17].getHeight() / 2 + ((GameCanvas.frameCounter / 3) % 2),
					0
				);
		   
		}
		drawEdgeOrnaments(
			panelX,
			panelY + panelHeight - images[48].getHeight() / 2,
			panelWidth
		);

	}



	/**
	 * Draws one save-slot card at (x, y): the portrait in a bordered box with its rank badge, the
	 * map name, a mode frame, and two values of at least two digits. drawSaveSlots passes the
	 * slot's two date bytes as fAttack and fDefense and its map id as cityIndex, which indexes
	 * mapNames. Each call also draws the panel's bottom ornaments.
	 */
	public static void drawUnitCard(int x, int y, Unit unit, int mode, int cityIndex, int fAttack, int fDefense)
	{
		final int padding = 3;
		final int gap = 3;
		final int lineGap = 2;
		final int cityNameWidth = 107;
		final int iconGap = 13;
		final int zeroShift = 5;
		final int digitOffsetY = 3;
		final int defenseGap = 28;
		int offsetX = 0;

		final int innerX = x + padding;
		final int innerY = y + padding;

		// The box is 2 px larger than the portrait and starts 1 px before it, giving a 1 px
		// border.
		drawColoredBox(x + 2, y + 2, headImages[unit.headImage].getWidth() + 2, headImages[unit.headImage].getHeight() + 2, 0xF67C33);

		GameCanvas.graphics.setClip(innerX, innerY, headImages[unit.headImage].getWidth(), headImages[unit.headImage].getHeight());

		GameCanvas.graphics.drawImage(headImages[unit.headImage], innerX, innerY, 0);

		GameCanvas.graphics.setClip(innerX, innerY, images[19].getWidth(), images[19].getHeight() / 7);
		// The faction badge overlays the portrait's top-left corner, with unit.rank choosing
		// one of seven frames.
		GameCanvas.graphics.drawImage(images[19], innerX, innerY - unit.rank * images[19].getHeight() / 7, 0);

		
		// The map name is centred in a 107 px field to the right of the portrait.
		int centralX = innerX + headImages[unit.headImage].getWidth() + gap + (cityNameWidth - mapNames[cityIndex].length() * charWidth) / 2 + offsetX;
		drawText(mapNames[cityIndex], centralX, innerY, 0);

	   
		GameCanvas.graphics.setClip(innerX + headImages[unit.headImage].getWidth() + gap + offsetX, innerY + fontHeight + lineGap, images[44].getWidth(),images[44].getHeight() / 2);
		// images[44] has two frames and mode selects one, so mode should be 0 or 1.
		GameCanvas.graphics.drawImage(images[44], innerX + headImages[unit.headImage].getWidth() + gap + offsetX, innerY + fontHeight + lineGap  - mode * images[44].getHeight() / 2, 0);

	  
		// attack (i == 0) and defense (i == 1), single digits padded with a leading zero
		for (int i = 0; i < 2; i++)
		{
			// The two value icons are the halves of images[43], placed 28 px apart.
			GameCanvas.graphics.setClip(
				innerX + headImages[unit.headImage].getWidth() + gap + images[44].getWidth() + iconGap + (i == 0 ? 0 : defenseGap) + offsetX,
				innerY + fontHeight + lineGap,
				images[43].getWidth(),
				images[43].getHeight() / 2
			);

			GameCanvas.graphics.drawImage(
				images[43],
				innerX + headImages[unit.headImage].getWidth() + gap + images[44].getWidth() + iconGap + (i == 0 ? 0 : defenseGap) + offsetX,
				innerY + fontHeight + lineGap - (i == 0 ? 0 : images[43].getHeight() / 2),
				0
			);

			if (i == 0)
			{
				// Values under 10 get a 0 drawn 5 px further left. Values of 10 or more end at the
				// same right edge with no padding.
				if ((fAttack / 10) <= 0)
				{
					drawDigitsRight(0, innerX + headImages[unit.headImage].getWidth() + gap + images[44].getWidth() + iconGap + (i == 0 ? 0 : defenseGap) - zeroShift + offsetX, innerY + fontHeight + lineGap + digitOffsetY, 0, images[1], GameCanvas.graphics);

					 drawDigitsRight(fAttack, innerX + headImages[unit.headImage].getWidth() + gap + images[44].getWidth() + iconGap + (i == 0 ? 0 : defenseGap) + offsetX, innerY + fontHeight + lineGap + digitOffsetY, 0, images[1], GameCanvas.graphics);
				}
				else
				{
					drawDigitsRight(fAttack, innerX + headImages[unit.headImage].getWidth() + gap + images[44].getWidth() + iconGap + (i == 0 ? 0 : defenseGap) + offsetX, innerY + fontHeight + lineGap + digitOffsetY, 0, images[1], GameCanvas.graphics);
				   
				}
			}
			else
			{
				if ((fDefense / 10) <= 0)
				{
				   
					drawDigitsRight(0, innerX + headImages[unit.headImage].getWidth() + gap + images[44].getWidth() + iconGap + (i == 0 ? 0 : defenseGap) - zeroShift + offsetX, innerY + fontHeight + lineGap + digitOffsetY, 0, images[1], GameCanvas.graphics);
					drawDigitsRight(fDefense, innerX + headImages[unit.headImage].getWidth() + gap + images[44].getWidth() + iconGap + (i == 0 ? 0 : defenseGap) + offsetX, innerY + fontHeight + lineGap + digitOffsetY, 0, images[1], GameCanvas.graphics);
				}
				else
				{
					drawDigitsRight(fDefense, innerX + headImages[unit.headImage].getWidth() + gap + images[44].getWidth() + iconGap + (i == 0 ? 0 : defenseGap) + offsetX, innerY + fontHeight + lineGap + digitOffsetY, 0, images[1], GameCanvas.graphics);
					
				}
			}
		}


		drawEdgeOrnaments(
			panelX,
			panelY + panelHeight - images[48].getHeight() / 2,
			panelWidth
		);
	}

	// Scenario overview: lord card, kingdom emblem, opponents and victory condition
	public static void drawScenarioInfo() {
		drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4, innerWidth,
				panelHeight - 6 - images[22].getHeight() - 8);
		drawText(mapNames[GameEngine.renderer.mapIndex], panelX + (panelWidth - mapNames[GameEngine.renderer.mapIndex].length() * charWidth) / 2,
				panelY + pad + (images[22].getHeight() - fontHeight) / 2, 0);
		Kingdom kingdom = (Kingdom) GameEngine.party.elementAt(0);
		// The first party member's kingdomId indexes generalTypes for its portrait.
		Unit unit = generalTypes[kingdom.kingdomId];
		drawColoredBox(panelX + panelWidth / 2 - headImages[unit.headImage].getWidth() - 10, panelY + pad + images[22].getHeight() + 4 + 2, headImages[unit.headImage].getWidth() + 2, headImages[unit.headImage].getHeight() + 2, 16153651);
		drawImage(headImages[unit.headImage], panelX + panelWidth / 2 - headImages[unit.headImage].getWidth() + 1 - 10, panelY + pad + images[22].getHeight() + 4 + 2 + 1);
		// images[40] is a strip of eight stacked frames. The clip shows one frame and the image
		// is shifted up by kingdomId frames, so kingdomId must be 0..7.
		GameCanvas.graphics.setClip(panelX + panelWidth / 2 + (images[44].getWidth() - images[40].getWidth()) / 2 + 2, panelY + pad + images[22].getHeight() + 4 + 8, images[40].getWidth(), images[40].getHeight() / 8);
		GameCanvas.graphics.drawImage(images[40], panelX + panelWidth / 2 + (images[44].getWidth() - images[40].getWidth()) / 2 + 2, panelY + pad + images[22].getHeight() + 4 + 8 - GameEngine.currentLord.kingdomId * images[40].getHeight() / 8, 0);
		// images[44] holds two halves. gameMode 1 shows the lower half and any other phase
		// shows the upper half.
		GameCanvas.graphics.setClip(panelX + panelWidth / 2 + 2, panelY + pad + images[22].getHeight() + 4 + 8 + images[40].getHeight() / 8 + 4, images[44].getWidth(), images[44].getHeight() / 2);
		GameCanvas.graphics.drawImage(images[44], panelX + panelWidth / 2 + 2, panelY + pad + images[22].getHeight() + 4 + 8 + images[40].getHeight() / 8 + 4 - (GameEngine.gameMode == 1 ? images[44].getHeight() / 2 : 0), 0);
		for (int row = 0; row < 4; ++row) {
			int rowShift = (row > 1 ? 44 : 0);
			// The clip sits at row*(h/4+3) but the image is drawn at row*3, so the window shows
			// frame row of images[42]. For example, with h=80 and row 2 the clip is at +46 and
			// the image at +6, which exposes image rows 40..59, frame 2.
			GameCanvas.graphics.setClip(panelX + panelWidth / 2 - headImages[unit.headImage].getWidth() - 30, panelY + pad + images[22].getHeight() + 4 + 2 + headImages[unit.headImage].getHeight() + 2 + 3 + row * (images[42].getHeight() / 4 + 3) + rowShift, images[42].getWidth(), images[42].getHeight() / 4);
			GameCanvas.graphics.drawImage(images[42], panelX + panelWidth / 2 - headImages[unit.headImage].getWidth() - 30, panelY + pad + images[22].getHeight() + 4 + 2 + headImages[unit.headImage].getHeight() + 2 + 3 + row * 3 + rowShift, 0);
			switch (row) {
				case 0:
					GameCanvas.graphics.setClip(panelX + panelWidth / 2 - headImages[unit.headImage].getWidth() - 10 + images[42].getWidth() + 24, panelY + pad + images[22].getHeight() + 4 + 2 + headImages[unit.headImage].getHeight() + 2 + 3 + row * (images[42].getHeight() / 4 + 1) + rowShift, images[36].getWidth(), images[36].getHeight() / 3);
					// Row 0 shows the map's group frame of images[36], chosen through groupIds.
					GameCanvas.graphics.drawImage(images[36], panelX + panelWidth / 2 - headImages[unit.headImage].getWidth() - 10 + images[42].getWidth() + 24, panelY + pad + images[22].getHeight() + 4 + 2 + headImages[unit.headImage].getHeight() + 2 + 3 + row * (images[42].getHeight() / 4 + 1) - groupIds[GameEngine.renderer.mapIndex] * (images[36].getHeight() / 3) + rowShift, 0);
					break;
				case 1:
					// Opponents come from GameEngine.startingLords, one badge per entry.
					for (int slot = 0; slot < GameEngine.startingLords.size(); ++slot) {
						Kingdom opponent = (Kingdom) GameEngine.startingLords.elementAt(slot);
						// Opponents are laid out two per line, 60 px apart. Only the left half of
						// images[70] is clipped, and kingdomId picks one of its ten frame rows.
						GameCanvas.graphics.setClip(panelX + panelWidth / 2 - headImages[unit.headImage].getWidth() - 30 + slot % 2 * 60, panelY + pad + images[22].getHeight() + 4 + 2 + headImages[unit.headImage].getHeight() + 2 + 3 + row * (images[42].getHeight() / 4 + 3) + slot / 2 * (images[70].getHeight() / 10 + 8) + images[42].getHeight() / 4 + 3, images[70].getWidth() / 2, images[70].getHeight() / 10);
						GameCanvas.graphics.drawImage(images[70], panelX + panelWidth / 2 - headImages[unit.headImage].getWidth() - 30 + slot % 2 * 60, panelY + pad + images[22].getHeight() + 4 + 2 + headImages[unit.headImage].getHeight() + 2 + 3 + row * (images[42].getHeight() / 4 + 3) + slot / 2 * (images[70].getHeight() / 10 + 8) - opponent.kingdomId * images[70].getHeight() / 10 + images[42].getHeight() / 4 + 3, 0);
					}
					break;
				case 2:
					for (int side = 0; side < 2; ++side) {
						// images[43] has two halves: side 0 shows the top half and side 1 the
						// bottom half, drawn 28 px to the right.
						GameCanvas.graphics.setClip(panelX + panelWidth / 2 - headImages[unit.headImage].getWidth() - 10 + images[42].getWidth() + 20 + (side == 0 ? 0 : 28) - 3, panelY + pad + images[22].getHeight() + 4 + 2 + headImages[unit.headImage].getHeight() + 2 + 3 + row * (images[42].getHeight() / 4 + 3) + rowShift, images[43].getWidth(), images[43].getHeight() / 2);
						GameCanvas.graphics.drawImage(images[43], panelX + panelWidth / 2 - headImages[unit.headImage].getWidth() - 10 + images[42].getWidth() + 20 + (side == 0 ? 0 : 28) - 3, panelY + pad + images[22].getHeight() + 4 + 2 + headImages[unit.headImage].getHeight() + 2 + 3 + row * (images[42].getHeight() / 4 + 3) - (side == 0 ? 0 : images[43].getHeight() / 2) + rowShift, 0);
						// Leading zero for single-digit values
						if (GameEngine.year / 10 <= 0) {
							drawDigitsRight(0, panelX + panelWidth / 2 - headImages[unit.headImage].getWidth() - 10 + images[42].getWidth() + 20 - 6 - 3, panelY + pad + images[22].getHeight() + 4 + 2 + headImages[unit.headImage].getHeight() + 2 + 3 + row * (images[42].getHeight() / 4 + 3) + 3 + rowShift, 0, images[1], GameCanvas.graphics);
						}
						if (GameEngine.month / 10 <= 0) {
							drawDigitsRight(0, panelX + panelWidth / 2 - headImages[unit.headImage].getWidth() - 10 + images[42].getWidth() + 20 + 28 - 6 - 3, panelY + pad + images[22].getHeight() + 4 + 2 + headImages[unit.headImage].getHeight() + 2 + 3 + row * (images[42].getHeight() / 4 + 3) + 3 + rowShift, 0, images[1], GameCanvas.graphics);
						}
						// Side 0 shows the year and side 1 the month, each ending 4 px left of its
						// icon column.
						drawDigitsRight(side == 0 ? GameEngine.year : GameEngine.month, panelX + panelWidth / 2 - headImages[unit.headImage].getWidth() - 10 + images[42].getWidth() + 20 + (side == 0 ? 0 : 28) - 4, panelY + pad + images[22].getHeight() + 4 + 2 + headImages[unit.headImage].getHeight() + 2 + 3 + row * (images[42].getHeight() / 4 + 3) + 3 + rowShift, 0, images[1], GameCanvas.graphics);
					}
					break;
				case 3:
					// gameMode 1 shows the stage's victory text, scrolling it when it is wider
					// than the content area. Other modes show the chosen win condition, centred.
					if (GameEngine.gameMode == 1) {
						if (innerWidth - 4 >= GameEngine.currentLord.victoryTexts[GameCanvas.stageIndex].length() * charWidth) {
							drawText(GameEngine.currentLord.victoryTexts[GameCanvas.stageIndex], panelX + (panelWidth - GameEngine.currentLord.victoryTexts[GameCanvas.stageIndex].length() * charWidth) / 2, panelY + pad + images[22].getHeight() + 4 + 2 + headImages[unit.headImage].getHeight() + 2 + 3 + 3 * (images[42].getHeight() / 4 + 3) + images[42].getHeight() / 4 + rowShift, 0);
							break;
						}
						drawWrappedText(innerWidth - 4, rowHeight, GameEngine.currentLord.victoryTexts[GameCanvas.stageIndex], innerX + 2, panelY + pad + images[22].getHeight() + 4 + 2 + headImages[unit.headImage].getHeight() + 2 + 3 + 3 * (images[42].getHeight() / 4 + 3) + images[42].getHeight() / 4 + rowShift, 1, 0);
						break;
					}
					drawText(winConditions[winCondition], panelX + (panelWidth - winConditions[winCondition].length() * charWidth) / 2, panelY + pad + images[22].getHeight() + 4 + 2 + headImages[unit.headImage].getHeight() + 2 + 3 + 3 * (images[42].getHeight() / 4 + 3) + images[42].getHeight() / 4 + rowShift, 0);
					break;
			}
		}
		// The ornaments here span the full screen width rather than the panel.
		drawEdgeOrnaments(0, 320 - images[48].getHeight() / 2, 240);
	}

	// Lord info screen: portrait, name and six resource counters
	public static void drawLordInfo() {
		int value = 0;
		drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4, innerWidth,
				panelHeight - 6 - images[22].getHeight() - 8);
		drawText("\u4e3b\u516c\u8cc7\u8a0a", panelX + (panelWidth - 4 * charWidth) / 2, panelY + pad + (images[22].getHeight() - fontHeight) / 2, 0);
		Unit unit = generalTypes[GameEngine.focusKingdom.kingdomId];
		drawColoredBox(panelX + 37, panelY + pad + images[22].getHeight() + 4 + 9, headImages[unit.headImage].getWidth() + 2, headImages[unit.headImage].getHeight() + 2, 16153651);
		drawImage(headImages[unit.headImage], panelX + 37 + 1, panelY + pad + images[22].getHeight() + 4 + 9 + 1);
		// The name sits 12 px to the right of the portrait box.
		drawText(unit.title, panelX + 37 + headImages[unit.headImage].getWidth() + 12, panelY + pad + images[22].getHeight() + 4 + 4 + 22, 0);
		for (int row = 0; row < 6; ++row) {
			// Counters are anchored to the bottom: the column ends 8% of panelHeight plus 15 px
			// above the panel bottom. Each row clips one of the six frames of images[29] using
			// the same clip-offset trick.
			GameCanvas.graphics.setClip(panelX + panelWidth * 28 / 100, panelY + (panelHeight - panelHeight * 8 / 100 - 15 - images[29].getHeight()) + row * (3 + images[29].getHeight() / 6), images[29].getWidth(), images[29].getHeight() / 6);
			GameCanvas.graphics.drawImage(images[29], panelX + panelWidth * 28 / 100, panelY + (panelHeight - panelHeight * 8 / 100 - 15 - images[29].getHeight()) + row * 3, 0);
			switch (row) {
				case 0:
					value = GameEngine.focusKingdom.gold;
					break;
				case 1:
					value = GameEngine.focusKingdom.troops;
					break;
				case 2:
					value = GameEngine.focusKingdom.totalCityDefense;
					break;
				case 3:
					value = GameEngine.focusKingdom.totalGarrison;
					break;
				case 4:
					// A null ownedCities list counts as zero.
					if (GameEngine.focusKingdom.ownedCities != null) {
						if (GameEngine.focusKingdom.ownedCities.size() < 0) break;
						value = GameEngine.focusKingdom.ownedCities.size();
						break;
					}
					value = 0;
					break;
				case 5:
					value = GameEngine.focusKingdom.troopSlots.size();
					break;
			}
			// Values are right-aligned at 70% of the panel width.
			drawDigitsRight(value, panelX + 70 * panelWidth / 100, panelY + (panelHeight - panelHeight * 8 / 100 - 15 - images[29].getHeight()) + row * (3 + images[29].getHeight() / 6) + 5, 0, images[1], GameCanvas.graphics);
		}
		// The left arrow shows the left half of images[30] and bobs 1 px to the left every three
		// frames.
		GameCanvas.graphics.setClip(panelX + 11 - GameCanvas.frameCounter / 3 % 2, panelY + pad + images[22].getHeight() + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - images[30].getHeight()) / 2, images[30].getWidth() / 2, images[30].getHeight());
		GameCanvas.graphics.drawImage(images[30], panelX + 11 - GameCanvas.frameCounter / 3 % 2, panelY + pad + images[22].getHeight() + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - images[30].getHeight()) / 2, 0);
		GameCanvas.graphics.setClip(panelX + (panelWidth - 11 - images[30].getWidth() / 2) + GameCanvas.frameCounter / 3 % 2, panelY + pad + images[22].getHeight() + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - images[30].getHeight()) / 2, images[30].getWidth() / 2, images[30].getHeight());
		// Shifted left by half the width so the clip shows the right half of images[30]. The
		// left arrow above shows the left half.
		GameCanvas.graphics.drawImage(images[30], panelX + (panelWidth - 11 - images[30].getWidth() / 2) + GameCanvas.frameCounter / 3 % 2 - images[30].getWidth() / 2, panelY + pad + images[22].getHeight() + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - images[30].getHeight()) / 2, 0);
		drawEdgeOrnaments(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
	}

	// General info screen: scrollable unit list above the selected unit's stats
	public static void drawGeneralInfo() {
		short stat = 0;
		drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4, innerWidth,
				panelHeight - 6 - images[22].getHeight() - 8 - (headImages[GameEngine.focusUnit.headImage].getHeight() + 6) - 4);
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4 + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - (headImages[GameEngine.focusUnit.headImage].getHeight() + 6) - 4), innerWidth,
				headImages[GameEngine.focusUnit.headImage].getHeight() + 6);
		drawText("\u6b66\u5c07\u8cc7\u8a0a", panelX + (panelWidth - charWidth * 4) / 2, panelY + pad + (images[22].getHeight() - fontHeight) / 2, 0);
		drawColoredBox(2 + innerX, 3 + panelY + 2 + images[22].getHeight() + 4 + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - (headImages[GameEngine.focusUnit.headImage].getHeight() + 6) - 4), headImages[GameEngine.focusUnit.headImage].getWidth() + 2, headImages[GameEngine.focusUnit.headImage].getHeight() + 2, 16153651);
		drawImage(headImages[GameEngine.focusUnit.headImage], 3 + innerX, 3 + panelY + pad + images[22].getHeight() + 4 + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - (headImages[GameEngine.focusUnit.headImage].getHeight() + 6) - 4));
		int shownCount = 0;
		int statsX = 2 + headImages[GameEngine.focusUnit.headImage].getWidth() + 4;
		for (int index = 0; index < 6; ++index) {
			// Stats run in two columns of three, 54 px apart and 15 px per row: level, attack and
			// defense, then speed, cost and power.
			int columnShift = (index > 2 ? 54 : 0);
			switch (index) {
				case 0:
					stat = GameEngine.focusUnit.level;
					break;
				case 1:
					stat = GameEngine.focusUnit.attack;
					break;
				case 2:
					stat = GameEngine.focusUnit.defense;
					break;
				case 3:
					stat = GameEngine.focusUnit.speed;
					break;
				case 4:
					stat = GameEngine.focusUnit.cost;
					break;
				case 5:
					stat = GameEngine.focusUnit.power;
					break;
			}
			GameCanvas.graphics.setClip(innerX + columnShift + statsX, 3 + panelY + pad + images[22].getHeight() + 4 + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - (headImages[GameEngine.focusUnit.headImage].getHeight() + 6) - 4) + index % 3 * 15, images[25].getWidth(), images[25].getHeight() / 6);
			// Frames 0..2 come from the top half of images[25] and 3..5 from the bottom half.
			// Clip and image differ by index%3*12, so a frame must be 12 px high.
			GameCanvas.graphics.drawImage(images[25], innerX + columnShift + statsX, 3 + panelY + pad + images[22].getHeight() + 4 + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - (headImages[GameEngine.focusUnit.headImage].getHeight() + 6) - 4) + index % 3 * 3 - (index > 2 ? images[25].getHeight() / 2 : 0), 0);
			drawDigitsRight(stat, innerX + columnShift + 44 + statsX, 3 + panelY + pad + images[22].getHeight() + 4 + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - (headImages[GameEngine.focusUnit.headImage].getHeight() + 6) - 4) + index % 3 * 15 + 4, 0, images[1], GameCanvas.graphics);
		}
		// Rows drawn are the smaller of visibleCount and the list size. scrollOffset plus that
		// count must not pass partyGenerals.size().
		if (visibleCount < GameEngine.partyGenerals.size()) {
			shownCount = visibleCount;
		} else {
			shownCount = GameEngine.partyGenerals.size();
		}
		for (int line = 0; line < shownCount; ++line) {
			// Highlights the row whose absolute index (line + scrollOffset) equals cursorIndex.
			if (line == GameEngine.cursorIndex - scrollOffset) {
				fillRectColored(innerX + highlightInset, panelY + pad + images[22].getHeight() + 4 + 13 + line * rowHeight + rowOffset, innerWidth - 6, fontHeight, 15179305);
			}
			Unit unit = (Unit) GameEngine.partyGenerals.elementAt(line + scrollOffset);
			drawText(unit.title, innerX + 27, panelY + pad + images[22].getHeight() + 4 + 13 + line * rowHeight + rowOffset + 1, 0);
			int iconRow;
			// Range 99 and 100 share frame 4 and -1 uses frame 2. Every other range uses frame 3
			// of the five in images[37].
			switch (unit.location) {
				case 99:
				case 100:
					iconRow = 4;
					break;
				case -1:
					iconRow = 2;
					break;
				default:
					iconRow = 3;
					break;
			}
			GameCanvas.graphics.setClip(innerX + innerWidth - images[37].getWidth() - images[24].getWidth() - 7, panelY + pad + images[22].getHeight() + 4 + 13 + line * rowHeight + rowOffset + (rowHeight - images[24].getHeight()) / 2, images[25].getWidth(), images[25].getHeight());
			GameCanvas.graphics.drawImage(images[24], innerX + innerWidth - images[37].getWidth() - images[24].getWidth() - 7, panelY + pad + images[22].getHeight() + 4 + 13 + line * rowHeight + rowOffset + (rowHeight - images[24].getHeight()) / 2, 0);
			GameCanvas.graphics.setClip(innerX + innerWidth - highlightInset - images[37].getWidth() - 2, panelY + pad + images[22].getHeight() + 4 + 13 + line * rowHeight + rowOffset + (rowHeight - images[37].getHeight() / 5) / 2, images[37].getWidth(), images[37].getHeight() / 5);
			GameCanvas.graphics.drawImage(images[37], innerX + innerWidth - highlightInset - images[37].getWidth() - 2, panelY + pad + images[22].getHeight() + 4 + 13 + line * rowHeight + rowOffset - iconRow * images[37].getHeight() / 5 + (rowHeight - images[37].getHeight() / 5) / 2, 0);
			GameCanvas.graphics.setClip(3 + innerX, panelY + pad + images[22].getHeight() + 4 + 13 + line * rowHeight + rowOffset + (rowHeight - images[19].getHeight() / 7) / 2, images[19].getWidth(), images[19].getHeight() / 7);
			// rank selects one of the seven badge frames in images[19], stepping 12 px per rank.
			GameCanvas.graphics.drawImage(images[19], 3 + innerX, panelY + pad + images[22].getHeight() + 4 + 13 + line * rowHeight + rowOffset - unit.rank * 12 + (rowHeight - images[19].getHeight() / 7) / 2, 0);
		}
		// Blinking scroll arrows above and below the list
		GameCanvas.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 4 + 5 - GameCanvas.frameCounter / 3 % 2, images[17].getWidth(), images[17].getHeight() / 2);
		GameCanvas.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 4 + 5 - GameCanvas.frameCounter / 3 % 2, 0);
		GameCanvas.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2, panelY + pad + images[22].getHeight() + 4 + (panelHeight - 10 - images[22].getHeight() - 8 - (headImages[GameEngine.focusUnit.headImage].getHeight() + 6) - 4) - 5 + GameCanvas.frameCounter / 3 % 2, images[17].getWidth(), images[17].getHeight() / 2);
		// Shifted up by half the height so the lower arrow shows the bottom half of images[17].
		// It bobs downward while the upper arrow bobs upward.
		GameCanvas.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2, panelY + pad + images[22].getHeight() + 4 + (panelHeight - 10 - images[22].getHeight() - 8 - (headImages[GameEngine.focusUnit.headImage].getHeight() + 6) - 4) - 5 - images[17].getHeight() / 2 + GameCanvas.frameCounter / 3 % 2, 0);
		drawEdgeOrnaments(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
	}

	/**
	 * City list of GameEngine.cityList with the same 43 px stat strip as drawCityPick. It does
	 * more than draw: it recomputes the selected city's defenseValue through getCityDefense and
	 * stores it in the profile, which the other pickers only read.
	 */
	public static void drawCityInfo()
	{
		int value = 0;
		drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4, innerWidth, panelHeight - 6 - images[22].getHeight() - 8 - 43 - 4);
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4 + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - 43 - 4), innerWidth, 43);
		drawText("城池資訊", panelX + (panelWidth - charWidth * 4) / 2, panelY + pad + (images[22].getHeight() - fontHeight) / 2, 0);
		for (int stat = 0; stat < 4; stat++)
		{
			int rowShift;
			if (stat > 1) {
				rowShift = 15;
			} else {
				rowShift = 0;
			}
			switch (stat)
			{
				case 0:
					// With cityIndex -1 every stat shows 0 and profile is not read.
					if (GameEngine.selectedCity.cityIndex == -1) {
						value = 0;
					} else {
						value = GameEngine.selectedCity.profile.score;
					}
					break;
				case 1:
					if (GameEngine.selectedCity.cityIndex == -1)
					{
						value = 0;
					}
					else
					{
						GameEngine.selectedCity.profile.defenseValue = getCityDefense(GameEngine.selectedCity);
						value = GameEngine.selectedCity.profile.defenseValue;
					}
					break;
				case 2:
					if (GameEngine.selectedCity.cityIndex == -1) {
						value = 0;
					} else {
						value = GameEngine.selectedCity.tradePrice;
					}
					break;
				case 3:
					if (GameEngine.selectedCity.cityIndex == -1) {
						value = 0;
					} else {
						value = GameEngine.selectedCity.profile.garrison;
					}
					break;
			}
			GameCanvas.graphics.setClip(innerX + 4 + stat % 2 * 79, panelY + pad + images[22].getHeight() + 4 + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - 43 - 4) + 6 + rowShift, 
							images[8].getWidth(), images[8].getHeight() / 5);
			GameCanvas.graphics.drawImage(images[8], innerX + 4 + stat % 2 * 79, panelY + pad + images[22].getHeight() + 4 + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - 43 - 4) + 6 + rowShift - images[8].getHeight() / 5 * (stat + 1), 0);
			drawDigitsRight(value, innerX + 75 + stat % 2 * 81, panelY + pad + images[22].getHeight() + 4 + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - 43 - 4) + 11 + rowShift, 0, images[1], GameCanvas.graphics);
		}
		int count;
		// Rows drawn are the smaller of visibleCount and the size of cityList.
		if (visibleCount < GameEngine.cityList.size()) {
			count = visibleCount;
		} else {
			count = GameEngine.cityList.size();
		}
		for (int row = 0; row < count; row++)
		{
			if (row == GameEngine.cursorIndex - scrollOffset) {
				fillRectColored(innerX + highlightInset, panelY + pad + images[22].getHeight() + 4 + 13 + row * rowHeight + rowOffset, innerWidth - 6, fontHeight, 15179305);
			}
			CityMap city = (CityMap)GameEngine.cityList.elementAt(row + scrollOffset);
			if (city.cityIndex != -1)
			{
				drawText(city.profile.name, innerX + 29, panelY + pad + images[22].getHeight() + 4 + 13 + row * rowHeight + rowOffset, 0);
				GameCanvas.graphics.setClip(innerX + innerWidth - 42 - highlightInset, panelY + pad + images[22].getHeight() + 4 + 13 + row * rowHeight + rowOffset + (fontHeight - images[7].getHeight() / 4) / 2, 
								images[7].getWidth(), images[7].getHeight() / 4);
				GameCanvas.graphics.drawImage(images[7], innerX + innerWidth - 42 - highlightInset, panelY + pad + images[22].getHeight() + 4 + 13 + row * rowHeight + rowOffset - (3 - city.profile.type) * images[7].getHeight() / 4 + (fontHeight - images[7].getHeight() / 4) / 2, 0);
				GameCanvas.graphics.setClip(3 + innerX, panelY + pad + images[22].getHeight() + 4 + 13 + row * rowHeight + rowOffset + (fontHeight - images[19].getHeight() / 7) / 2, images[19].getWidth(), 
								images[19].getHeight() / 7);
				GameCanvas.graphics.drawImage(images[19], 3 + innerX, panelY + pad + images[22].getHeight() + 4 + 13 + row * rowHeight + rowOffset - city.profile.ownerId * 12 + (fontHeight - images[19].getHeight() / 7) / 2, 0);
			}
			else
			{
				drawText(city.label, innerX + 29, panelY + pad + images[22].getHeight() + 4 + 13 + row * rowHeight + rowOffset, 0);
			}
			GameCanvas.graphics.setClip(innerX + innerWidth - 14 - highlightInset, panelY + pad + images[22].getHeight() + 4 + 13 + row * rowHeight + rowOffset + (fontHeight - images[9].getHeight() / 3) / 2, 
							images[9].getWidth(), images[9].getHeight() / 3);
			// images[9] has three frames, so terrain must be 0 to 2.
			GameCanvas.graphics.drawImage(images[9], innerX + innerWidth - 14 - highlightInset, panelY + pad + images[22].getHeight() + 4 + 13 + row * rowHeight + rowOffset - city.terrain * images[9].getHeight() / 3 + (fontHeight - images[9].getHeight() / 3) / 2, 0);
			// blinking scroll arrows above and below the list
			GameCanvas.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 4 + 5 - GameCanvas.frameCounter / 3 % 2, 
							images[17].getWidth(), images[17].getHeight() / 2);
			// As in drawCityPick, these arrows are redrawn once per visible row.
			GameCanvas.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 4 + 5 - GameCanvas.frameCounter / 3 % 2, 0);
			GameCanvas.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2, panelY + pad + images[22].getHeight() + 4 + (panelHeight - 10 - images[22].getHeight() - 8 - 43 - 4) - 5 + GameCanvas.frameCounter / 3 % 2, 
							images[17].getWidth(), images[17].getHeight() / 2);
			GameCanvas.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2, panelY + pad + images[22].getHeight() + 4 + (panelHeight - 10 - images[22].getHeight() - 8 - 43 - 4) - 5 - images[17].getHeight() / 2 + GameCanvas.frameCounter / 3 % 2, 0);
		}
		drawEdgeOrnaments(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
	}

	/**
	 * Save and load screen for up to recordCount slots. The title is the load label on screen
	 * states 43 and 5 and the save label otherwise. Each visible row is a 46 px tile every 48 px,
	 * dark when selected. Empty slots show a numbered label and a blank portrait box, and filled
	 * slots a drawUnitCard. row + scrollOffset must stay below recordCount.
	 */
	public static void drawSaveSlots()
	{
		String slotName = null;
		drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
		drawText(GameCanvas.screenState == 43 || GameCanvas.screenState == 5 ? "讀取進度" : "存儲進度", panelX + (panelWidth - charWidth * 4) / 2, panelY + pad + (images[22].getHeight() - fontHeight) / 2, 0);
		for (int row = 0; row < visibleCount; row++)
		{
			if (row == GameEngine.cursorIndex - scrollOffset) {
				fillDarkRect(panelX + highlightInset, panelY + pad + images[22].getHeight() + 10 + row * 48 + rowOffset, innerWidth, 46);
			} else {
				fillLightRect(panelX + highlightInset, panelY + pad + images[22].getHeight() + 10 + row * 48 + rowOffset, innerWidth, 46);
			}
			// an empty slot shows its number instead of the saved unit
			if ((slotLords[row + scrollOffset] == -1) || (slotMapIds[row + scrollOffset] == -1))
			{
				switch (row + scrollOffset)
				{
					case 0:
						slotName = "一";
						break;
					case 1:
						slotName = "二";
						break;
					case 2:
						slotName = "三";
						break;
					case 3:
						slotName = "四";
						break;
					case 4:
						slotName = "五";
						break;
					case 5:
						slotName = "六";
				}
				// The label is centred in the space to the right of the 40 px portrait box, as if
				// it were three characters wide.
				drawText(new StringBuffer().append("存檔").append(slotName).toString(), panelX + highlightInset + 3 + 40 + 3 + (innerWidth - 40 - 3 - 3 * charWidth) / 2, 
								panelY + pad + images[22].getHeight() + 10 + row * 48 + rowOffset + (46 - fontHeight) / 2, 0);
				drawColoredBox(panelX + highlightInset + 2, panelY + pad + images[22].getHeight() + 10 + row * 48 + rowOffset + 2, 42, 42, 16153651);
			}
			else
			{
				// slotLords holds an index into generalTypes, and -1 there or in slotMapIds marks an empty
				// slot.
				Unit card = generalTypes[slotLords[(row + scrollOffset)]];
				byte cityIndex = slotMapIds[(row + scrollOffset)];
				// A filled card steps by the portrait height plus 8 px, which equals the 48 px
				// tile step when portraits are 40 px tall.
				drawUnitCard(panelX + highlightInset, panelY + pad + images[22].getHeight() + 10 + row * (headImages[card.headImage].getHeight() + 6 + 2) + rowOffset, card, slotModes[(row + scrollOffset)], cityIndex, slotDates[(row + scrollOffset)][0], slotDates[(row + scrollOffset)][1]);
			}
		}
		GameCanvas.graphics.setClip(panelX + (panelWidth - images[17].getWidth()) / 2, panelY + pad + images[22].getHeight() + 5 - GameCanvas.frameCounter / 3 % 2, 
						images[17].getWidth(), images[17].getHeight() / 2);
		GameCanvas.graphics.drawImage(images[17], panelX + (panelWidth - images[17].getWidth()) / 2, panelY + pad + images[22].getHeight() + 5 - GameCanvas.frameCounter / 3 % 2, 0);
		GameCanvas.graphics.setClip(panelX + (panelWidth - images[17].getWidth()) / 2, panelY + panelHeight - 8 + GameCanvas.frameCounter / 3 % 2, 
						images[17].getWidth(), images[17].getHeight() / 2);
		GameCanvas.graphics.drawImage(images[17], panelX + (panelWidth - images[17].getWidth()) / 2, panelY + panelHeight - 8 - images[17].getHeight() / 2 + GameCanvas.frameCounter / 3 % 2, 0);
		drawEdgeOrnaments(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
	}

	/**
	 * Card shop menu: the keeper portrait with a scrolling greeting, two options with the cursor
	 * row highlighted, and the current lord's four counters on the footer image.
	 */
	public static void drawCardShop()
	{
		drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
		drawText("卡片屋", panelX + (panelWidth - charWidth * 3) / 2, panelY + pad + (images[22].getHeight() - fontHeight) / 2, 0);
		// The upper area is the keeper portrait height plus 12 px.
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4, innerWidth, headImages[26].getHeight() + 12);
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4 + (headImages[26].getHeight() + 12) + 4, innerWidth, panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - (headImages[26].getHeight() + 12));
		// The footer image images[26] sits 3 px above the panel bottom, and the counters below are
		// drawn onto it.
		GameCanvas.graphics.setClip(panelX + pad, panelY + panelHeight - 3 - images[26].getHeight(), images[26].getWidth(), images[26].getHeight());
		GameCanvas.graphics.drawImage(images[26], panelX + pad, panelY + panelHeight - 3 - images[26].getHeight(), 0);
		GameCanvas.graphics.setClip(0, 0, 240, 320);
		drawColoredBox(innerX + 3, panelY + pad + images[22].getHeight() + 9, headImages[26].getWidth() + 2, headImages[26].getHeight() + 2, 16484933);
		drawImage(headImages[26], innerX + 4, panelY + pad + images[22].getHeight() + 10);
		drawWrappedText(innerWidth - 6 - headImages[26].getWidth() - 3, headImages[26].getHeight(), messages[1], innerX + 3 + headImages[26].getWidth() + 3, panelY + pad + images[22].getHeight() + 9, 0, 0);
		for (int option = 0; option < 2; option++)
		{
			if (option == GameEngine.cursorIndex) {
				fillRectColored(innerX + highlightInset, panelY + pad + images[22].getHeight() + 4 + 52 + 4 + option * rowHeight + rowOffset, innerWidth - 8, rowHeight, 15179305);
			}
			drawText("購買卡片", innerX + highlightInset + 10, panelY + pad + images[22].getHeight() + 4 + 52 + 4 + rowOffset + 1, 0);
			drawText("賣出卡片", innerX + highlightInset + 10, panelY + pad + images[22].getHeight() + 4 + 52 + 4 + rowHeight + rowOffset + 1, 0);
		}
		int amount = 0;
		for (int stat = 0; stat < 4; stat++)
		{
			int rowShift;
			if (stat > 1) {
				rowShift = 16;
			} else {
				rowShift = 0;
			}
			switch (stat)
			{
				case 0:
					amount = GameEngine.currentLord.gold;
					break;
				case 1:
					amount = GameEngine.currentLord.troops;
					break;
				case 2:
					amount = GameEngine.currentLord.cards.size();
					break;
				case 3:
					amount = GameEngine.currentLord.troopSlots.size();
				}
			// The counters form a 2 by 2 grid, 73 px and 149 px past pad, with the second row 16
			// px lower.
			drawDigitsRight(amount, panelX + pad + 73 + stat % 2 * 76, panelY + panelHeight - 3 - images[26].getHeight() + 10 + rowShift, 0, images[1], GameCanvas.graphics);
		}
		drawEdgeOrnaments(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
	}

	/**
	 * Buy or sell list: screen state 50 lists GameEngine.cardDeck and any other state the current
	 * lord's cards. The selected card's description scrolls in a one-row strip just above the
	 * footer.
	 */
	public static void drawCardList()
	{
		int count = 0;

		drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
		drawText(GameCanvas.screenState == 50 ? "購買卡片" : "賣出卡片", panelX + (panelWidth - charWidth * 4) / 2, panelY + pad + (images[22].getHeight() - fontHeight) / 2, 0);
		GameCanvas.graphics.setClip(panelX + pad, panelY + panelHeight - 3 - images[26].getHeight(), images[26].getWidth(), images[26].getHeight());
		GameCanvas.graphics.drawImage(images[26], panelX + pad, panelY + panelHeight - 3 - images[26].getHeight(), 0);
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4, innerWidth, panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - rowHeight);
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4 + panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - rowHeight + 4, innerWidth, rowHeight);
		// state 50 lists the shop's cards, otherwise the player's own cards
		if (GameCanvas.screenState == 50) {
			// Row count is capped by the list actually shown, so the loop never indexes past its
			// end as long as scrollOffset fits.
			count = visibleCount < GameEngine.cardDeck.size() ? visibleCount : GameEngine.cardDeck.size();
		} else {
			count = visibleCount < GameEngine.currentLord.cards.size() ? visibleCount : GameEngine.currentLord.cards.size();
		}
		for (int row = 0; row < count; row++)
		{
			UnitInfo card = GameCanvas.screenState == 50 ? (UnitInfo)GameEngine.cardDeck.elementAt(row + scrollOffset) : (UnitInfo)GameEngine.currentLord.cards.elementAt(row + scrollOffset);
			if (row == GameEngine.cursorIndex - scrollOffset)
			{
				fillRectColored(innerX + highlightInset, panelY + pad + images[22].getHeight() + 4 + row * rowHeight + rowOffset, innerWidth - 8, rowHeight, 15179305);
				drawWrappedText(innerWidth - 4, rowHeight, card.description, innerX + 2, panelY + panelHeight - 3 - images[26].getHeight() - 4 - rowHeight + 1, 1, 0);
			}
			// Titles start 13% of the panel width into the content. The price icon sits at 55% of
			// the content width, and the price is right-aligned 45 px after it.
			drawText(card.title, innerX + panelWidth * 13 / 100, panelY + pad + images[22].getHeight() + 4 + row * rowHeight + rowOffset + 1, 0);
			GameCanvas.graphics.setClip(innerX + 55 * innerWidth / 100, panelY + pad + images[22].getHeight() + 4 + row * rowHeight + rowOffset + (fontHeight - images[13].getHeight()) / 2, 
							images[13].getWidth(), images[13].getHeight());
			// The price drawn after this icon is price in state 50. Otherwise it is price / 2, rounded
			// down, so 75 sells for 37.
			GameCanvas.graphics.drawImage(images[13], innerX + 55 * innerWidth / 100, panelY + pad + images[22].getHeight() + 4 + row * rowHeight + rowOffset + (fontHeight - images[13].getHeight()) / 2, 0);
			// selling pays half the price
			drawDigitsRight(GameCanvas.screenState == 50 ? card.price : card.price / 2, innerX + 55 * innerWidth / 100 + 45, panelY + pad + images[22].getHeight() + 4 + row * rowHeight + 5 + rowOffset + (fontHeight - images[13].getHeight()) / 2, 0, images[1], GameCanvas.graphics);
		}
		int amount = 0;
		for (int stat = 0; stat < 4; stat++)
		{
			int rowShift;
			if (stat > 1) {
				rowShift = 16;
			} else {
				rowShift = 0;
			}
			switch (stat)
			{
				case 0:
					amount = GameEngine.currentLord.gold;
					break;
				case 1:
					amount = GameEngine.currentLord.troops;
					break;
				case 2:
					amount = GameEngine.currentLord.cards.size();
					break;
				case 3:
					amount = GameEngine.currentLord.troopSlots.size();
				}
			drawDigitsRight(amount, panelX + pad + 73 + stat % 2 * 76, panelY + panelHeight - 3 - images[26].getHeight() + 10 + rowShift, 0, images[1], GameCanvas.graphics);
		}
		drawEdgeOrnaments(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
	}

	public static void drawNoSpaceNotice()
	{
		// A small notice 128 px below panelY, two font heights plus 8 px tall, with no ribbon.
		drawFramedPanel(panelX, panelY + 128, panelWidth, 2 * fontHeight + 8, false);
		fillLightRect(innerX, panelY + pad + 4 + 128, innerWidth, 2 * fontHeight - 6);
		drawText("空間不足", innerX + (innerWidth - charWidth * 4) / 2, panelY + 4 + 128 + (2 * fontHeight - 6 - fontHeight) / 2, 0);
	}

	public static void drawNoMoneyNotice()
	{
		// Same box as drawNoSpaceNotice, with a different message.
		drawFramedPanel(panelX, panelY + 128, panelWidth, 2 * fontHeight + 8, false);
		fillLightRect(innerX, panelY + pad + 4 + 128, innerWidth, 2 * fontHeight - 6);
		drawText("金錢不足", innerX + (innerWidth - charWidth * 4) / 2, panelY + 4 + 128 + (2 * fontHeight - 6 - fontHeight) / 2, 0);
	}

	public static void drawBlankScreen()
	{
	}

	/**
	 * Title screen: a black fill, the background image, the animated scene from
	 * MenuController.renderScene, and a row of seven icons unless the screen state is 140 or 141.
	 */
	public static void drawMainMenu()
	{
		int spacing = 2;
		int lift = 10;
		GameCanvas.graphics.setColor(0);
		GameCanvas.graphics.fillRect(0, 0, 240, 320);
		GameCanvas.graphics.drawImage(iconImages[2], 0, 0, 0);
		MenuController.renderScene();
		if ((GameCanvas.screenState != 140) && (GameCanvas.screenState != 141)) {
			// seven icons cut from one strip; the selected one is drawn raised
			for (int slot = 0; slot < 7; slot++)
			{
				if (slot == GameEngine.tabIndex)
				{
					// The icon strip holds seven icons side by side. Each clip is one seventh wide
					// and placed slot * (icon width + spacing) from the row start, while the strip
					// is shifted only slot * spacing, so the clip uncovers icon slot. The selected
					// icon is drawn raised by lift, 10 px.
					GameCanvas.graphics.setClip(120 - (iconImages[0].getWidth() + spacing * 6) / 2 + slot * (iconImages[0].getWidth() / 7 + spacing) + 0, 320 - iconImages[0].getHeight() - lift - 10, 
									iconImages[0].getWidth() / 7, iconImages[0].getHeight());
					GameCanvas.graphics.drawImage(iconImages[0], 120 - (iconImages[0].getWidth() + spacing * 6) / 2 + slot * spacing + 0, 320 - iconImages[0].getHeight() - lift - 10, 0);
				}
				else
				{
					GameCanvas.graphics.setClip(120 - (iconImages[0].getWidth() + spacing * 6) / 2 + slot * (iconImages[0].getWidth() / 7 + spacing) + 0, 320 - iconImages[0].getHeight() - 10, 
									iconImages[0].getWidth() / 7, iconImages[0].getHeight());
					GameCanvas.graphics.drawImage(iconImages[0], 120 - (iconImages[0].getWidth() + spacing * 6) / 2 + slot * spacing + 0, 320 - iconImages[0].getHeight() - 10, 0);
				}
			}
		}
	}

	/**
	 * Lord chooser: the emblem and animated figure of MenuController.lords[cursorIndex], blinking
	 * left and right arrows, and that lord's description scrolling vertically below.
	 */
	static public void drawHeroSelect() {
		drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
		drawText("\u9078\u64c7\u4e3b\u516c", panelX + (panelWidth - (charWidth * 4)) / 2, panelY + pad + (images[22].getHeight() - fontHeight) / 2, 0);
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4, innerWidth, ((50 + images[40].getHeight() / 8 + 8) + 4 + 4));
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4 + ((50 + images[40].getHeight() / 8 + 8) + 4 + 4) + 4, innerWidth, panelHeight - (6 + images[22].getHeight() + 12 + 50 + images[40].getHeight() / 8 + 8 + 4 + 4));
		GameCanvas.graphics.setClip(120 - images[40].getWidth() / 2, ((panelY + pad + images[22].getHeight() + 4 + ((50 + images[40].getHeight() / 8 + 8) + 4 + 4) - (images[40].getHeight() / 8)) - 3), images[40].getWidth(), images[40].getHeight() / 8);
		// The image holds eight stacked frames, one per kingdom
		GameCanvas.graphics.drawImage(
			images[40],
			120 - images[40].getWidth() / 2,
			((panelY + pad + images[22].getHeight() + 4 + ((50 + images[40].getHeight() / 8 + 8) + 4 + 4)) - ((MenuController.lords[GameEngine.cursorIndex].kingdomId + 1) * images[40].getHeight() / 8)) - 3,
			0
		);
		MenuController.lords[GameEngine.cursorIndex].drawUnit(Kingdom.figureSprites, MenuController.lords[GameEngine.cursorIndex].spriteId, 120, panelY + pad + images[22].getHeight() + 4 + 54);
		// Image 30 holds two arrow frames side by side; a half-width clip shows the left one.
		// (frameCounter / 3) % 2 toggles 0/1 every three frames, giving a one-pixel bob.
		GameCanvas.graphics.setClip(90 - ((GameCanvas.frameCounter / 3) % 2), panelY + pad + images[22].getHeight() + 4 + 24 + 10, ((images[30].getWidth()) / 2), images[30].getHeight());
		GameCanvas.graphics.drawImage(images[30], 90 - ((GameCanvas.frameCounter / 3) % 2), panelY + pad + images[22].getHeight() + 4 + 24 + 10, 0);
		GameCanvas.graphics.setClip(150 - ((images[30].getWidth()) / 2) + ((GameCanvas.frameCounter / 3) % 2), panelY + pad + images[22].getHeight() + 4 + 24 + 10, ((images[30].getWidth()) / 2), images[30].getHeight());
		// The right arrow is drawn a full half-width left of its clip, so the clip shows the right
		// half of images[30].
		GameCanvas.graphics.drawImage(images[30], 150 - ((images[30].getWidth()) / 2) * 2 + ((GameCanvas.frameCounter / 3) % 2), panelY + pad + images[22].getHeight() + 4 + 24 + 10, 0);
		drawWrappedText(
			innerWidth - 6,
			panelHeight - (6 + images[22].getHeight() + 12 + 50 + images[40].getHeight() / 8 + 8 + 4 + 4) - 6,
			MenuController.lords[GameEngine.cursorIndex].description,
			innerX + 3,
			panelY + pad + images[22].getHeight() + 4 + (50 + images[40].getHeight() / 8 + 8 + 4 + 4) + 4 + 3,
			0,
			0
		);
		drawEdgeOrnaments(panelX, panelY + panelHeight - (images[48].getHeight() / 2), panelWidth);
	}
	
	/**
	 * Two-row sound setting panel, centred vertically, with the highlight on row cursorIndex.
	 */
	static public void drawSettings() {
		drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
		fillLightRect(
			innerX,
			panelY + images[22].getHeight() + 3 + (panelHeight - images[22].getHeight() - 6 - ((rowHeight) * 2 + 8)) / 2,
			innerWidth,
			(rowHeight) * 2 + 8
		);
		drawText("遊戲設置", panelX + (panelWidth - 4 * charWidth) / 2, panelY + pad + (images[22].getHeight() - fontHeight) / 2, 0);
		// The highlight bar uses the same top as row cursorIndex (0 or 1).
		fillRectColored(innerX + highlightInset, (panelY + images[22].getHeight() + 3 + (panelHeight - images[22].getHeight() - 6 - ((rowHeight) * 2 + 8)) / 2) + rowOffset + (GameEngine.cursorIndex * rowHeight), innerWidth - (highlightInset * 2), fontHeight, 15179305);

		for (int row = 0; row < 2; row++) {
			drawText(row == 0 ? "音效   開" : "音效   關",
				innerX + (innerWidth - 4 * charWidth) / 2 + highlightInset,
				(panelY + images[22].getHeight() + 3 + (panelHeight - images[22].getHeight() - 6 - ((rowHeight) * 2 + 8)) / 2) + rowOffset + (row * rowHeight),
				0);
		}
		// The ornaments are inset 7 px from both sides of the panel.
		drawEdgeOrnaments(innerX, (panelY + panelHeight - ((images[48].getHeight() / 2)) - 7), (panelWidth - 7 * 2));
	}
	
	/**
	 * Full-screen about page. Lines are centred on x 120 with anchor 17, and the block is centred
	 * vertically counting one extra row for the gap after the second line.
	 */
	static public void drawAbout() {
		drawFramedPanel(0, 0, 240, 320, true);
		drawText("關於遊戲", (240 - charWidth * 4) / 2, 3 + (images[22].getHeight() - fontHeight) / 2, 0);
		fillLightRect(6, 3 + images[22].getHeight() + 4, 240 - (6 + 6), 320 - (6 + images[22].getHeight() + 8));
		
		for (int line = 0; line < aboutTexts.length; ++line) {
			// Lines after index 1 are pushed down by one extra rowHeight.
			drawTextLine(aboutTexts[line], 240 / 2, 3 + images[22].getHeight() + 4 + (320 - (6 + images[22].getHeight() + 8) - ((aboutTexts.length + 1) * rowHeight)) / 2 + line * rowHeight + (line > 1 ? rowHeight : 0), 0, 17);
		}
		drawEdgeOrnaments(6, 320 - (images[48].getHeight() / 2) - 7, 240 - (6 + 6));
	}
	
	static public void drawHelp() {
		// helpTexts is stored in pairs of heading then body, so index n reads entries 2n and 2n+1.
		// Indexes outside 0–6 show the first pair.
		int actualIndex = 0;
		switch (GameEngine.cursorIndex) {
		case 0:
			actualIndex = 0;
			break;
		case 1:
			actualIndex = 2;
			break;
		case 2:
			actualIndex = 4;
			break;
		case 3:
			actualIndex = 6;
			break;
		case 4:
			actualIndex = 8;
			break;
		case 5:
			actualIndex = 10;
			break;
		case 6:
			actualIndex = 12;
			break;
		default:
			break;
		}
		// The body is padded at each full stop so that every sentence starts a new row of the 218
		// px text width.
		String wrappedAdditional = wrapText(helpTexts[actualIndex + 1], 240 - 11 * 2, '。');
		drawFramedPanel(0, 0, 240, 320, true);
		drawText("遊戲幫助", (240 - charWidth * 4) / 2, 3 + (images[22].getHeight() - fontHeight) / 2, 0);
		fillLightRect(6, 3 + images[22].getHeight() + 4, 240 - (6 + 6), 320 - (6 + images[22].getHeight() + 8));
		drawTextBlock(helpTexts[actualIndex], 11, 3 + images[22].getHeight() + 4 + 5, 240 - 11 * 2, (rowHeight) * 2 + 10, 0);
		// Page 4 gives its heading two rows and the others one, so its body starts one row lower
		// and is one row shorter.
		if (GameEngine.cursorIndex == 4) {
			drawWrappedText(240 - 11 * 2, 320 - (6 + images[22].getHeight() + 8 + (rowHeight) * 2 + 10), wrappedAdditional, 11, 3 + images[22].getHeight() + 4 + 5 + (rowHeight) * 2, 0, 1);
		} else {
			drawWrappedText(240 - 11 * 2, 320 - (6 + images[22].getHeight() + 8 + (rowHeight) + 10), wrappedAdditional, 11, 3 + images[22].getHeight() + 4 + 5 + (rowHeight), 0, 1);
		}
		
		// Page 0 shows only the right arrow and page 6 only the left one; other pages show both.
		if (GameEngine.cursorIndex == 0) {
			GameCanvas.graphics.setClip(
				228 - ((GameCanvas.frameCounter / 3) % 2),
				3 + images[22].getHeight() + 4 + (320 - (6 + images[22].getHeight() + 8) - images[30].getHeight()) / 2,
				images[30].getWidth() / 2,
				images[30].getHeight()
			);
			GameCanvas.graphics.drawImage(
				images[30],
				240 - 6 - ((images[30].getWidth()) / 2) - ((GameCanvas.frameCounter / 3) % 2),
				3 + images[22].getHeight() + 4 + (320 - (6 + images[22].getHeight() + 8) - images[30].getHeight()) / 2,
				0
			);
		} else if (GameEngine.cursorIndex == 6) {
			GameCanvas.graphics.setClip(
				6 + 2 - ((GameCanvas.frameCounter / 3) % 2),
				3 + images[22].getHeight() + 4 + (320 - (6 + images[22].getHeight() + 8) - images[30].getHeight()) / 2,
				((images[30].getWidth()) / 2),
				images[30].getHeight()
			);
			GameCanvas.graphics.drawImage(
				images[30],
				6 + 2 - ((GameCanvas.frameCounter / 3) % 2),
				3 + images[22].getHeight() + 4 + (320 - (6 + images[22].getHeight() + 8) - images[30].getHeight()) / 2,
				0
			);
		} else {
			GameCanvas.graphics.setClip(
				6 + 2 - ((GameCanvas.frameCounter / 3) % 2),
				3 + images[22].getHeight() + 4 + (320 - (6 + images[22].getHeight() + 8) - images[30].getHeight()) / 2,
				((images[30].getWidth()) / 2),
				images[30].getHeight()
			);
			GameCanvas.graphics.drawImage(
				images[30],
				6 + 2 - ((GameCanvas.frameCounter / 3) % 2),
				3 + images[22].getHeight() + 4 + (320 - (6 + images[22].getHeight() + 8) - images[30].getHeight()) / 2,
				0
			);
			GameCanvas.graphics.setClip(
				228 - ((GameCanvas.frameCounter / 3) % 2),
				3 + images[22].getHeight() + 4 + (320 - (6 + images[22].getHeight() + 8) - images[30].getHeight()) / 2,
				((images[30].getWidth()) / 2),
				images[30].getHeight()
			);
			GameCanvas.graphics.drawImage(
				images[30],
				240 - 6 - ((images[30].getWidth()) / 2) - ((GameCanvas.frameCounter / 3) % 2),
				3 + images[22].getHeight() + 4 + (320 - (6 + images[22].getHeight() + 8) - images[30].getHeight()) / 2,
				0
			);
		}
		drawEdgeOrnaments(6, 320 - (images[48].getHeight() / 2) - 7, 240 - (6 + 6));
	}
	
	/**
	 * Draws two corner ornaments at height y: the top half of images[48] at x, and the bottom half
	 * ending at x + width. Both are clipped to half the image height.
	 */
	static public void drawEdgeOrnaments(int x, int y, int width) {
		GameCanvas.graphics.setClip(x, y, images[48].getWidth(), images[48].getHeight() / 2);
		GameCanvas.graphics.drawImage(images[48], x, y, 0);
		GameCanvas.graphics.setClip(x + width - images[48].getWidth(), y, images[48].getWidth(), images[48].getHeight() / 2);
		GameCanvas.graphics.drawImage(images[48], x + width - images[48].getWidth(), y - (images[48].getHeight() / 2), 0);
	}
	
	/**
	 * Number picker 64 px below panelY: six numerals one character apart and centred, with the
	 * cursor's numeral on a dark cell.
	 */
	static public void drawPointSelect() {
		drawFramedPanel(panelX, panelY + 64, panelWidth, ((6 + images[22].getHeight() + 8) + 10 + rowHeight), true);
		fillLightRect(innerX, panelY + 64 + 3 + images[22].getHeight() + 4, innerWidth, 10 + rowHeight);
		drawText("\u9078\u64c7\u9ede\u6578", panelX + (panelWidth - (charWidth * 4)) / 2, panelY + 64 + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
		
		String numeral = null;
		final int startX = innerX + (innerWidth - (charWidth * 6)) / 2;
		for (int index = 0; index < 6; ++index) {
			switch (index) {
			case 0:
				numeral = "\u4e00";
				break;
			case 1:
				numeral = "\u4e8c";
				break;
			case 2:
				numeral = "\u4e09";
				break;
			case 3:
				numeral = "\u56db";
				break;
			case 4:
				numeral = "\u4e94";
				break;
			case 5:
				numeral = "\u516d";
				break;
			default:
				break;
			}
			if (index == GameEngine.cursorIndex) {
				// The dark cell sits 2 px above the text baseline row and is one character wide.
				fillDarkRect(startX + index * charWidth, panelY + 64 + 3 + images[22].getHeight() + 4 + (10 + rowHeight - fontHeight) / 2 - 2, charWidth, fontHeight);
			}
			drawText(numeral, startX + index * charWidth, panelY + 64 + 3 + images[22].getHeight() + 4 + (10 + rowHeight - fontHeight) / 2, 0);
		}
	}
	
	/**
	 * Mercenary list from GameEngine.menuList above a one-row start strip, followed by a stat
	 * strip for GameEngine.focusUnit. Rows show a mark when the unit is selected.
	 */
	static public void drawPickList() {
		int statsX, w = 0;
		short pickValue = 0;
		drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4, innerWidth, panelHeight - 6 - images[22].getHeight() - 8 - (headImages[GameEngine.focusUnit.headImage].getHeight() + 6) - (rowHeight + 4) - 4 - 4);
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4 + 4 + ((panelHeight - 6 - images[22].getHeight() - 8 - (headImages[GameEngine.focusUnit.headImage].getHeight() + 6) - (rowHeight + 4) - 4 - 4)) + (rowHeight + 4) + 4, innerWidth, headImages[GameEngine.focusUnit.headImage].getHeight() + 6);
		
		drawText("點將錄", panelX + (panelWidth - charWidth * 3) / 2, panelY + pad + (images[22].getHeight() - fontHeight) / 2, 0);
		// Rows drawn is min(visibleCount, menuList size); an empty menuList draws none.
		w = (visibleCount < GameEngine.menuList.size()) ? visibleCount : GameEngine.menuList.size();
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4 + 4 + ((panelHeight - 6 - images[22].getHeight() - 8 - (headImages[GameEngine.focusUnit.headImage].getHeight() + 6) - (rowHeight + 4) - 4 - 4)) + (rowHeight + 4) + 4 - 4 - (rowHeight + 4), innerWidth, rowHeight + 4);
		
		for (int row = 0; row < w; ++row) {
			// A focus one past the last entry highlights the start button
			if (GameEngine.confirmIndex == GameEngine.menuList.size()) {
				fillRectColored(innerX + highlightInset, 2 + panelY + pad + images[22].getHeight() + 4 + 4 + ((panelHeight - 6 - images[22].getHeight() - 8 - (headImages[GameEngine.focusUnit.headImage].getHeight() + 6) - (rowHeight + 4) - 4 - 4)) + (rowHeight + 4) + 4 - 4 - (rowHeight + 4), innerWidth - 8, rowHeight, 15179305);
			} else if (row == GameEngine.cursorIndex - scrollOffset) {
				fillRectColored(innerX + highlightInset, 
					(panelY + pad + images[22].getHeight() + 4 + 13) + (row * rowHeight) + rowOffset, 
					innerWidth - 8, 
					rowHeight, 
					15179305
				);
			}
			// scrollOffset + w must not exceed menuList.size(), or elementAt throws
			// ArrayIndexOutOfBoundsException.
			Unit mercenary = (Unit) GameEngine.menuList.elementAt(row + scrollOffset);
			drawText(mercenary.title, innerX + 29, (panelY + pad + images[22].getHeight() + 4 + 13) + (row * rowHeight) + rowOffset + 1, 0);
			// Selected units get marker image 28, centred in the row; the title starts at
			// +29 to leave room for it.
			if (mercenary.selected) {
				GameCanvas.graphics.drawImage(images[28], innerX + 4, (panelY + pad + images[22].getHeight() + 4 + 13) + (row * rowHeight) + rowOffset + (rowHeight - images[28].getHeight()) / 2, 0);
			}
		}
		// The start label is centred as four characters in the strip above the stat area.
		drawText("開始戰鬥", innerX + (innerWidth - 4 * charWidth) / 2, 2 + panelY + pad + images[22].getHeight() + 4 + 4 + ((panelHeight - 6 - images[22].getHeight() - 8 - (headImages[GameEngine.focusUnit.headImage].getHeight() + 6) - (rowHeight + 4) - 4 - 4)) + (rowHeight + 4) + 4 - 4 - (rowHeight + 4), 0);
		drawColoredBox(
			2 + innerX,
			3 + panelY + pad + images[22].getHeight() + 4 + 4 + ((panelHeight - 6 - images[22].getHeight() - 8 - (headImages[GameEngine.focusUnit.headImage].getHeight() + 6) - 4)) - 1,
			headImages[GameEngine.focusUnit.headImage].getWidth() + 2,
			headImages[GameEngine.focusUnit.headImage].getHeight() + 2,
			16484933
		);
		drawImage(
			headImages[GameEngine.focusUnit.headImage], 
			3 + innerX,
			3 + panelY + pad + images[22].getHeight() + 4 + 4 + ((panelHeight - 6 - images[22].getHeight() - 8 - (headImages[GameEngine.focusUnit.headImage].getHeight() + 6) - 4))
		);
		// The stat columns start card width + 6 to the right of the card.
		statsX = headImages[GameEngine.focusUnit.headImage].getWidth() + 6;
		
		// Stats are laid out as in drawGeneralInfo: two columns of three, 54 px apart, 15 px per
		// row.
		for (int row = 0; row < 6; ++row) {
			w = 0;
			if (row > 2) {
				w = 54;
			}
			switch (row) {
			case 0: pickValue = GameEngine.focusUnit.level; break;
			case 1: pickValue = GameEngine.focusUnit.attack; break;
			case 2: pickValue = GameEngine.focusUnit.defense; break;
			case 3: pickValue = GameEngine.focusUnit.speed; break;
			case 4: pickValue = GameEngine.focusUnit.cost; break;
			case 5: pickValue = GameEngine.focusUnit.power; break;
			default: break;
			}
			GameCanvas.graphics.setClip(
				innerX + w + statsX, 
				3 + panelY + pad + images[22].getHeight() + 4 + 4 + 
				((panelHeight - 6 - images[22].getHeight() - 8 - (headImages[GameEngine.focusUnit.headImage].getHeight() + 6) - 4)) + row % 3 * 15, 
				images[25].getWidth(), 
				(images[25].getHeight() / 6)
			);
			GameCanvas.graphics.drawImage(
				images[25], 
				innerX + w + statsX, 
				3 + panelY + pad + images[22].getHeight() + 4 + 4 + 
				((panelHeight - 6 - images[22].getHeight() - 8 - (headImages[GameEngine.focusUnit.headImage].getHeight() + 6) - 4)) + row % 3 * 3 - ((row > 2) ? (images[25].getHeight() / 2) : 0),
				0
			);
			drawDigitsRight(
				pickValue,
				innerX + w + 44 + statsX,
				3 + panelY + pad + images[22].getHeight() + 4 + 4 + 
				((panelHeight - 6 - images[22].getHeight() - 8 - (headImages[GameEngine.focusUnit.headImage].getHeight() + 6) - 4)) + row % 3 * 15 + 4,
				0, 
				images[1], 
				GameCanvas.graphics
			);
		}
		GameCanvas.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 5 - ((GameCanvas.frameCounter / 3) % 2), images[17].getWidth(), (images[17].getHeight() / 2));
		GameCanvas.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2, (panelY + 6 + images[22].getHeight() + 5) - ((GameCanvas.frameCounter / 3) % 2), 0);
		GameCanvas.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2, (((panelY + pad + images[22].getHeight() + 4 + ((panelHeight - 6 - images[22].getHeight() - 8 - (headImages[GameEngine.focusUnit.headImage].getHeight() + 6) - (rowHeight + 4) - 4 - 4)) - 8) + ((GameCanvas.frameCounter / 3) % 2))), images[17].getWidth(), (images[17].getHeight() / 2));
		GameCanvas.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2, (((panelY + pad + images[22].getHeight() + 4 + ((panelHeight - 6 - images[22].getHeight() - 8 - (headImages[GameEngine.focusUnit.headImage].getHeight() + 6) - (rowHeight + 4) - 4 - 4)) - 8) - images[17].getHeight() / 2) + ((GameCanvas.frameCounter / 3) % 2)), 0);
		drawEdgeOrnaments(panelX, panelY + panelHeight - (images[48].getHeight() / 2), panelWidth);
	}

	/**
	 * Battle screen between GameEngine.currentLord and Kingdom.rival. It shows the title and
	 * terrain, the rival badge, three stacked background images, each side's emblem and
	 * battleTroops, the three battleReserve units of each side with level icons, and on screen
	 * state 118 a result frame per side. Both battleReserve lists must hold three units.
	 */
	public static void drawBattlePanel() {
		int rowY = 0;
		int rowX = 0;
		// The framed panel covers only the title bar; the battle images below it have no frame.
		drawFramedPanel(panelX, panelY, panelWidth, images[22].getHeight() + 5, true);
		// Any battleKind other than 0 shows the second title.
		drawText(GameEngine.battleKind == 0 ? "遭遇戰" : "闖關", panelX + 20, panelY + pad + (images[22].getHeight() - fontHeight) / 2, 0);
		// Sprite sheets are clipped to one frame and shifted up by the frame index.
		GameCanvas.graphics.setClip(panelX + 25 + charWidth * 3, panelY + pad + (images[22].getHeight() - images[9].getHeight() / 3) / 2, images[9].getWidth(), images[9].getHeight() / 3);
		// images[9] holds three frames. The target's terrain must be 0 to 2, or the clip window
		// shows nothing from the sheet.
		GameCanvas.graphics.drawImage(images[9], panelX + 25 + charWidth * 3, panelY + pad + (images[22].getHeight() - images[9].getHeight() / 3) / 2 - GameEngine.currentLord.target.terrain * images[9].getHeight() / 3, 0);
		GameCanvas.graphics.setClip(panelX + panelWidth - 3 - 12 - images[19].getWidth(), panelY + pad + (images[22].getHeight() - images[19].getHeight() / 7) / 2, images[19].getWidth(), images[19].getHeight() / 7);
		GameCanvas.graphics.drawImage(images[19], panelX + panelWidth - 3 - 12 - images[19].getWidth(), panelY + pad + (images[22].getHeight() - images[19].getHeight() / 7) / 2 - Kingdom.rival.kingdomId * images[19].getHeight() / 7, 0);
		GameCanvas.graphics.setClip(panelX + (panelWidth - images[46].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 5, images[46].getWidth(), images[46].getHeight());
		GameCanvas.graphics.drawImage(images[46], panelX + (panelWidth - images[46].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 5, 0);
		GameCanvas.graphics.setClip(panelX + (panelWidth - images[5].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 5 + images[46].getHeight() + 5, images[5].getWidth(), images[5].getHeight());
		GameCanvas.graphics.drawImage(images[5], panelX + (panelWidth - images[5].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 5 + images[46].getHeight() + 5, 0);
		GameCanvas.graphics.setClip(panelX + (panelWidth - images[45].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 5 + images[46].getHeight() + 5 + images[5].getHeight() + 5, images[45].getWidth(), images[45].getHeight());
		GameCanvas.graphics.drawImage(images[45], panelX + (panelWidth - images[45].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 5 + images[46].getHeight() + 5 + images[5].getHeight() + 5, 0);

		for (int side = 0; side < 2; ++side) {
			GameCanvas.graphics.setClip(panelX + (panelWidth - images[46].getWidth()) / 2 + (side == 0 ? 29 : 114), panelY + 6 + images[22].getHeight() + 5 + (side == 0 ? 3 : 143), images[40].getWidth(), images[40].getHeight() / 8);
			// Side 0 is the current lord at the top, and side 1 is the rival 140 px lower.
			GameCanvas.graphics.drawImage(images[40], panelX + (panelWidth - images[46].getWidth()) / 2 + (side == 0 ? 29 : 114), panelY + 6 + images[22].getHeight() + 5 + (side == 0 ? 3 : 143) - (side == 0 ? GameEngine.currentLord.kingdomId : Kingdom.rival.kingdomId) * images[40].getHeight() / 8, 0);
			drawDigitsRight(side == 0 ? GameEngine.currentLord.battleTroops : Kingdom.rival.battleTroops, panelX + (panelWidth - images[46].getWidth()) / 2 + (side == 0 ? 119 : 104), panelY + 6 + images[22].getHeight() + 5 + (side == 0 ? 6 : 146), 0, images[1], GameCanvas.graphics);
		}

		for (int slot = 0; slot < 6; ++slot) {
			Unit unit;
			// Slots 3 to 5 are the rival's, moved 79 px down and 12 px left.
			if (slot > 2) {
				rowY = 79;
				rowX = -12;
				unit = (Unit) Kingdom.rival.battleReserve.elementAt(slot - 3);
			} else {
				unit = (Unit) GameEngine.currentLord.battleReserve.elementAt(slot);
			}

			GameCanvas.graphics.setClip(panelX + (panelWidth - images[46].getWidth()) / 2 + 27 + slot % 3 * 43 + rowX, panelY + 6 + images[22].getHeight() + 5 + 19 + rowY, headImages[unit.headImage].getWidth(), headImages[unit.headImage].getHeight());
			GameCanvas.graphics.drawImage(headImages[unit.headImage], panelX + (panelWidth - images[46].getWidth()) / 2 + 27 + slot % 3 * 43 + rowX, panelY + 6 + images[22].getHeight() + 5 + 19 + rowY, 0);
			// unit.code both picks the sheet through getLevelIcon and serves as the frame within
			// it.
			drawHalfFrameSprite(images[getLevelIcon(unit.code)], panelX + (panelWidth - images[46].getWidth()) / 2 + 27 + slot % 3 * 43 + rowX + (40 - images[getLevelIcon(unit.code)].getWidth() / 2) / 2, panelY + 6 + images[22].getHeight() + 5 + 19 + rowY + 3, unit.code);
		}

		if (GameCanvas.screenState == 118) {
			for (int side = 0; side < 2; ++side) {
				GameCanvas.graphics.setClip(panelX + (panelWidth - images[46].getWidth()) / 2 + (images[46].getWidth() - images[18].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 5 + (side == 0 ? 20 : 100), images[18].getWidth(), images[18].getHeight() / 2);
				// Frame 0 of images[18] marks a side whose victory flag is set, and frame 1 the
				// other side.
				GameCanvas.graphics.drawImage(images[18], panelX + (panelWidth - images[46].getWidth()) / 2 + (images[46].getWidth() - images[18].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 5 + (side == 0 ? 20 : 100) - (side == 0 ? (GameEngine.currentLord.victory ? 0 : 1) : (Kingdom.rival.victory ? 0 : 1)) * images[18].getHeight() / 2, 0);
			}
		}
	}

	/**
	 * One-line caption box 50 px below panelY, with the text centred by its character count.
	 */
	public static void drawSubtitlePanel(String text) {
		drawFramedPanel(panelX, panelY + 50, panelWidth, 29, false);
		drawText(text, panelX + (panelWidth - charWidth * text.length()) / 2, panelY + pad + (23 - fontHeight) / 2 + 50, 0);
	}

	/**
	 * Hall menu: the lord portrait, a scrolling keeper line, two option rows and the footer
	 * counters.
	 */
	public static void drawHallPanel() {
		drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
		drawText("聚賢莊", panelX + (panelWidth - charWidth * "聚賢莊".length()) / 2, panelY + pad + (images[22].getHeight() - fontHeight) / 2, 0);
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4, innerWidth, 52);
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4 + 52 + 4, innerWidth, panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - 52);
		GameCanvas.graphics.setClip(panelX + pad, panelY + panelHeight - 3 - images[26].getHeight(), images[26].getWidth(), images[26].getHeight());
		GameCanvas.graphics.drawImage(images[26], panelX + pad, panelY + panelHeight - 3 - images[26].getHeight(), 0);
		GameCanvas.graphics.setClip(0, 0, 240, 320);
		drawColoredBox(innerX + 3, panelY + pad + images[22].getHeight() + 9, 42, 42, 16153651);
		// generalTypes needs an entry for every kingdomId the current unit can have.
		drawImage(headImages[generalTypes[GameEngine.currentLord.kingdomId].headImage], innerX + 4, panelY + pad + images[22].getHeight() + 10);
		// The keeper line scrolls vertically beside the 40 px portrait box.
		drawWrappedText(innerWidth - 6 - 40 - 3, 40, noFriendsText[0], innerX + 3 + 40 + 3, panelY + pad + images[22].getHeight() + 9, 0, 0);
		for (int row = 0; row < 2; row++) {
			// Only cursorIndex 0 or 1 gets the highlight bar. Any other value leaves both rows
			// plain.
			if (row == GameEngine.cursorIndex) {
				fillRectColored(innerX + highlightInset, panelY + pad + images[22].getHeight() + 4 + 52 + 4 + row * rowHeight + rowOffset, innerWidth - 8, rowHeight, 15179305);
			}
			drawText("養生堂", innerX + highlightInset + 10, panelY + pad + images[22].getHeight() + 4 + 52 + 4 + rowOffset + 1, 0);
			drawText("會試堂", innerX + highlightInset + 10, panelY + pad + images[22].getHeight() + 4 + 52 + 4 + rowHeight + rowOffset + 1, 0);
		}

		int value = 0;
		for (int stat = 0; stat < 4; stat++) {
			int lineOffset;
			if (stat > 1) {
				lineOffset = 16;
			} else {
				lineOffset = 0;
			}
			switch (stat) {
				case 0:
					value = GameEngine.currentLord.gold;
					break;
				case 1:
					value = GameEngine.currentLord.troops;
					break;
				case 2:
					value = GameEngine.currentLord.cards.size();
					break;
				case 3:
					value = GameEngine.currentLord.troopSlots.size();
					break;
				default:
					break;
			}
			drawDigitsRight(value, panelX + pad + (2 + 71) + stat % 2 * 76, panelY + panelHeight - 3 - images[26].getHeight() + 10 + lineOffset, 0, images[1], GameCanvas.graphics);
		}
		drawEdgeOrnaments(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
	}

	/**
	 * Recruit office: a keeper portrait and line, a single option that is always highlighted, and
	 * the footer counters. cursorIndex is not read, because there is only one row.
	 */
	public static void drawRecruitPanel() {
		drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
		drawText("募兵處", panelX + (panelWidth - charWidth * "募兵處".length()) / 2, panelY + pad + (images[22].getHeight() - fontHeight) / 2, 0);
		GameCanvas.graphics.setClip(panelX + pad, panelY + panelHeight - 3 - images[26].getHeight(), images[26].getWidth(), images[26].getHeight());
		GameCanvas.graphics.drawImage(images[26], panelX + pad, panelY + panelHeight - 3 - images[26].getHeight(), 0);

		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4, innerWidth, headImages[27].getHeight() + 12);
		drawColoredBox(innerX + 3, panelY + pad + images[22].getHeight() + 9, headImages[27].getWidth() + 2, headImages[27].getHeight() + 2, 16484933);
		drawImage(headImages[27], innerX + 4, panelY + pad + images[22].getHeight() + 10);

		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4 + (headImages[27].getHeight() + 12) + 4, innerWidth, panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - (headImages[27].getHeight() + 12));
		fillRectColored(innerX + highlightInset, panelY + pad + images[22].getHeight() + 4 + (headImages[27].getHeight() + 12) + 4 + rowOffset, innerWidth - 8, rowHeight, 15179305);
		drawText("招募士兵", innerX + highlightInset + 10, panelY + pad + images[22].getHeight() + 4 + (headImages[27].getHeight() + 12) + 4 + rowOffset + 1, 0);
		// messages[0] is the recruit keeper's line.
		drawWrappedText(innerWidth - 6 - headImages[27].getWidth() - 3, headImages[27].getHeight(), messages[0], innerX + 3 + headImages[27].getWidth() + 3, panelY + pad + images[22].getHeight() + 9, 0, 0);

		int value = 0;
		for (int stat = 0; stat < 4; stat++) {
			int lineOffset;
			if (stat > 1) {
				lineOffset = 16;
			} else {
				lineOffset = 0;
			}
			switch (stat) {
				case 0:
					value = GameEngine.currentLord.gold;
					break;
				case 1:
					value = GameEngine.currentLord.troops;
					break;
				case 2:
					value = GameEngine.currentLord.cards.size();
					break;
				case 3:
					value = GameEngine.currentLord.troopSlots.size();
					break;
				default:
					break;
			}
			drawDigitsRight(value, panelX + pad + (2 + 71) + stat % 2 * 76, panelY + panelHeight - 3 - images[26].getHeight() + 10 + lineOffset, 0, images[1], GameCanvas.graphics);
		}
		drawEdgeOrnaments(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
	}

	/**
	 * Recruit list: GameEngine.selectedUnits with their attack values and selection marks, a start
	 * strip and the footer counters, with arrows above and below the list.
	 */
	public static void drawRecruitListPanel() {
		drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
		drawText("招募士兵", panelX + (panelWidth - charWidth * "招募士兵".length()) / 2, panelY + pad + (images[22].getHeight() - fontHeight) / 2, 0);
		GameCanvas.graphics.setClip(panelX + pad, panelY + panelHeight - 3 - images[26].getHeight(), images[26].getWidth(), images[26].getHeight());
		GameCanvas.graphics.drawImage(images[26], panelX + pad, panelY + panelHeight - 3 - images[26].getHeight(), 0);

		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4, innerWidth, panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - (rowHeight + 6));
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 8 + panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - (rowHeight + 6), innerWidth, rowHeight + 6);

		int value = 0;
		for (int stat = 0; stat < 4; stat++) {
			int lineOffset;
			if (stat > 1) {
				lineOffset = 16;
			} else {
				lineOffset = 0;
			}
			switch (stat) {
				case 0:
					value = GameEngine.currentLord.gold;
					break;
				case 1:
					value = GameEngine.currentLord.troops;
					break;
				case 2:
					value = GameEngine.currentLord.cards.size();
					break;
				case 3:
					value = GameEngine.currentLord.troopSlots.size();
					break;
				default:
					break;
			}
			drawDigitsRight(value, panelX + pad + (2 + 71) + stat % 2 * 76, panelY + panelHeight - 3 - images[26].getHeight() + 10 + lineOffset, 0, images[1], GameCanvas.graphics);
		}

		GameCanvas.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2, panelY + pad + images[22].getHeight() + 6 - GameCanvas.frameCounter / 3 % 2, images[17].getWidth(), images[17].getHeight() / 2);
		GameCanvas.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2, panelY + pad + images[22].getHeight() + 6 - GameCanvas.frameCounter / 3 % 2, 0);
		GameCanvas.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2, panelY + pad + images[22].getHeight() + 4 + panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - (rowHeight + 6) - 7 + GameCanvas.frameCounter / 3 % 2, images[17].getWidth(), images[17].getHeight() / 2);
		GameCanvas.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2, panelY + pad + images[22].getHeight() + 4 + panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - (rowHeight + 6) - 7 - images[17].getHeight() / 2 + GameCanvas.frameCounter / 3 % 2, 0);

		int visibleRows;
		// Rows drawn are the smaller of visibleCount and the list size.
		if (visibleCount < GameEngine.selectedUnits.size()) {
			visibleRows = visibleCount;
		} else {
			visibleRows = GameEngine.selectedUnits.size();
		}
		for (int row = 0; row < visibleRows; ++row) {
			// A confirmIndex equal to the list size means the cursor sits past the last recruit, on
			// the start button. Its bar is drawn in the bottom strip. The check is inside the
			// loop, so an empty list draws no bar at all.
			if (GameEngine.confirmIndex == GameEngine.selectedUnits.size()) {
				fillRectColored(innerX + highlightInset, panelY + pad + images[22].getHeight() + 8 + panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - (rowHeight + 6) + 3, innerWidth - 8, rowHeight, 15179305);
			} else if (row == GameEngine.cursorIndex - scrollOffset) {
				fillRectColored(innerX + highlightInset, panelY + pad + images[22].getHeight() + 4 + 7 + row * rowHeight + rowOffset, innerWidth - 8, rowHeight, 15179305);
			}

			Unit unit = (Unit) GameEngine.selectedUnits.elementAt(row + scrollOffset);
			drawText(unit.title, innerX + 3 + 26, panelY + pad + images[22].getHeight() + 4 + 7 + row * rowHeight + rowOffset + 1, 0);
			// Selected units get marker images[28] to the left of the title.
			if (unit.selected) {
				GameCanvas.graphics.drawImage(images[28], innerX + 4, panelY + pad + images[22].getHeight() + 4 + 7 + row * rowHeight + rowOffset + (rowHeight - images[28].getHeight()) / 2, 0);
			}

			GameCanvas.graphics.setClip(innerX + innerWidth - highlightInset - 5 - 15 - 5 - images[25].getWidth(), panelY + pad + images[22].getHeight() + 4 + 7 + row * rowHeight + rowOffset + (rowHeight - images[25].getHeight() / 6) / 2, images[25].getWidth(), images[25].getHeight() / 6);
			// The icon is frame 1 of images[25], the frame that the stat grids use for attack.
			GameCanvas.graphics.drawImage(images[25], innerX + innerWidth - highlightInset - 5 - 15 - 5 - images[25].getWidth(), panelY + pad + images[22].getHeight() + 4 + 7 + row * rowHeight + rowOffset + (rowHeight - images[25].getHeight() / 6) / 2 - images[25].getHeight() / 6, 0);
			drawDigitsRight(unit.attack, innerX + innerWidth - highlightInset - 5, panelY + pad + images[22].getHeight() + 4 + 7 + row * rowHeight + rowOffset + (rowHeight - images[25].getHeight() / 6) / 2 + 5, 0, images[1], GameCanvas.graphics);
		}

		drawText("開始招募", innerX + (innerWidth - charWidth * "開始招募".length()) / 2, panelY + pad + images[22].getHeight() + 8 + panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - (rowHeight + 6) + 4, 0);
		drawEdgeOrnaments(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
	}

	/**
	 * One-row box 50 px below panelY. Text wider than the panel scrolls horizontally.
	 */
	public static void drawMessagePanel(String text) {
		drawFramedPanel(panelX, panelY + 50, panelWidth, rowHeight + 6, false);
		drawWrappedText(panelWidth - 3 * 2, rowHeight, text, panelX + pad, panelY + pad + 50, 1, 0);
	}

	/**
	 * Camp notice 64 px below panelY: one line built from the lord's title, label 1, campGold and
	 * label 2, scrolling when too wide.
	 */
	public static void drawCampPanel() {
		drawFramedPanel(panelX, panelY + 64, panelWidth, 6 + images[22].getHeight() + 8 + (4 + 6) + rowHeight, true);
		drawText("行宮", panelX + (panelWidth - charWidth * "行宮".length()) / 2, panelY + 64 + 3 + (images[22].getHeight() - fontHeight) / 2, 0);

		fillLightRect(innerX, panelY + 64 + 3 + images[22].getHeight() + 4, innerWidth, (4 + 6) + rowHeight);
		// templates[26] must carry at least three labels. Labels 1 and 2 wrap the camp gold after
		// the unit's title.
		drawWrappedText(innerWidth - 4, rowHeight, (new StringBuffer()).append(GameEngine.currentLord.title).append(templates[26].labels[1]).append(Integer.toString(GameEngine.currentLord.campGold)).append(templates[26].labels[2]).toString(), innerX + 2, panelY + 64 + 3 + images[22].getHeight() + 4 + ((4 + 6) + rowHeight - fontHeight) / 2, 1, 0);
	}

	public static void refreshStatus() {
		Kingdom.cityEffect.drawSprite(Kingdom.cityEffectSprite, GameEngine.currentLord.target);
	}

	/**
	 * Draws a 1 px black outline width by height and fills the inside with color.
	 */
	public static void drawColoredBox(int x, int y, int width, int height, int color) {
		GameCanvas.graphics.setColor(0);
		GameCanvas.graphics.drawRect(x, y, width - 1, height - 1);
		GameCanvas.graphics.setColor(color);
		GameCanvas.graphics.fillRect(x + 1, y + 1, width - 2, height - 2);
	}

	/**
	 * Draws the detail panel for GameEngine.currentLord.target: header, a stat column, buttons,
	 * three card slots and the resource footer. Sprite strips are drawn by clipping to one frame
	 * and shifting the image up by frame index times frame height.
	 */
	public static void drawDetailPanel() {
		int value = 0;
		int amount = 0;
		Drawer.drawFramedPanel(Drawer.panelX, Drawer.panelY, Drawer.panelWidth, Drawer.panelHeight, true);
		GameCanvas.graphics.setClip(Drawer.panelX + pad, Drawer.panelY + Drawer.panelHeight - 3 - Drawer.images[26].getHeight(), Drawer.images[26].getWidth(), Drawer.images[26].getHeight());
		GameCanvas.graphics.drawImage(Drawer.images[26], Drawer.panelX + pad, Drawer.panelY + Drawer.panelHeight - 3 - Drawer.images[26].getHeight(), 0);
		// Header: the target's label, its terrain icon, and the owner badge when it is a city.
		Drawer.drawText(GameEngine.currentLord.target.label, Drawer.panelX + 20, Drawer.panelY + pad + (Drawer.images[22].getHeight() - Drawer.fontHeight) / 2, 0);
		// Image 9 is a 3-frame vertical strip, so target.terrain must be 0..2.
		GameCanvas.graphics.setClip(Drawer.panelX + 20 + Drawer.charWidth * 3 + 5, Drawer.panelY + pad + (Drawer.images[22].getHeight() - Drawer.images[9].getHeight() / 3) / 2, Drawer.images[9].getWidth(), Drawer.images[9].getHeight() / 3);
		GameCanvas.graphics.drawImage(Drawer.images[9], Drawer.panelX + 20 + Drawer.charWidth * 3 + 5, Drawer.panelY + pad + (Drawer.images[22].getHeight() - Drawer.images[9].getHeight() / 3) / 2 - GameEngine.currentLord.target.terrain * Drawer.images[9].getHeight() / 3, 0);
		// A cityIndex of -1 means no status icon. Otherwise profile.ownerId picks one of the 7 frames
		// of image 19, so it must be 0..6.
		if (GameEngine.currentLord.target.cityIndex != -1) {
			GameCanvas.graphics.setClip(Drawer.panelX + Drawer.panelWidth - 38, Drawer.panelY + pad + (Drawer.images[22].getHeight() - Drawer.images[19].getHeight() / 7) / 2, Drawer.images[19].getWidth(), Drawer.images[19].getHeight() / 7);
			GameCanvas.graphics.drawImage(Drawer.images[19], Drawer.panelX + Drawer.panelWidth - 38, Drawer.panelY + pad + (Drawer.images[22].getHeight() - Drawer.images[19].getHeight() / 7) / 2 - GameEngine.currentLord.target.profile.ownerId * Drawer.images[19].getHeight() / 7, 0);
		}
		for (int i = 0; i < 5; ++i) {
			GameCanvas.graphics.setClip(Drawer.panelX + 8 * Drawer.panelWidth / 100, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + i * 15, Drawer.images[8].getWidth(), Drawer.images[8].getHeight() / 5);
			// The icon clip moves 15 px per row while the sheet moves only 2 px, so row i shows
			// frame i when the frames are 13 px high.
			GameCanvas.graphics.drawImage(Drawer.images[8], Drawer.panelX + 8 * Drawer.panelWidth / 100, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + i * 2, 0);
			// Row 0 shows type as an icon rather than digits. The frame is 3 - type, so type 3
			// gives frame 0 and type 0 gives frame 3; values outside 0..3 show the wrong frame.
			if (i == 0) {
				GameCanvas.graphics.setClip(Drawer.panelX + 8 * Drawer.panelWidth / 100 + Drawer.images[8].getWidth() + 16, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + i * 15, Drawer.images[7].getWidth(), Drawer.images[7].getHeight() / 4);
				GameCanvas.graphics.drawImage(Drawer.images[7], Drawer.panelX + 8 * Drawer.panelWidth / 100 + Drawer.images[8].getWidth() + 16, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + i * 15 - (3 - GameEngine.currentLord.target.profile.type) * Drawer.images[7].getHeight() / 4, 0);
				continue;
			}
			switch (i) {
				case 1: {
					value = GameEngine.currentLord.target.profile.score;
					break;
				}
				case 2: {
					value = GameEngine.currentLord.target.profile.defenseValue;
					break;
				}
				case 3: {
					value = Drawer.getIncome(GameEngine.currentLord.target);
					break;
				}
				case 4: {
					value = GameEngine.currentLord.target.profile.garrison;
				}
			}
			// Values for rows 1 to 4 sit at (i - 1) * 15 + 19, which is 4 px below their icon row:
			// row 1 at 19 and row 4 at 64.
			Drawer.drawDigitsRight(value, Drawer.panelX + 8 * Drawer.panelWidth / 100 + Drawer.images[8].getWidth() + 16 + Drawer.images[7].getWidth(), Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + (i - 1) * 15 + 19, 0, Drawer.images[1], GameCanvas.graphics);
		}
		// Screen state 49 shows three buttons with frames 0 to 2 of images[35]; other states show
		// two buttons with frames 3 and 4.
		for (int i = 0; i < ((GameCanvas.screenState == 49) ? 3 : 2); ++i) {
			GameCanvas.graphics.setClip(Drawer.panelX + Drawer.panelWidth - 73, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + i * 24, Drawer.images[6].getWidth(), Drawer.images[6].getHeight());
			GameCanvas.graphics.drawImage(Drawer.images[6], Drawer.panelX + Drawer.panelWidth - 73, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + i * 24, 0);
			GameCanvas.graphics.setClip(Drawer.panelX + Drawer.panelWidth - 73 + (Drawer.images[6].getWidth() - Drawer.images[35].getWidth()) / 2, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + i * 24 + (Drawer.images[6].getHeight() - Drawer.images[35].getHeight() / 5) / 2, Drawer.images[35].getWidth(), Drawer.images[35].getHeight() / 5);
			GameCanvas.graphics.drawImage(Drawer.images[35], Drawer.panelX + Drawer.panelWidth - 73 + (Drawer.images[6].getWidth() - Drawer.images[35].getWidth()) / 2, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + i * 24 + (Drawer.images[6].getHeight() - Drawer.images[35].getHeight() / 5) / 2 - (GameCanvas.screenState == 49 ? i : i + 3) * Drawer.images[35].getHeight() / 5, 0);
			// The cursor only marks the row equal to GameEngine.cursorIndex.
			if (i != GameEngine.cursorIndex) continue;
			// The cursor clip covers the lower half of the selected button and bobs 1 px every
			// three frames.
			GameCanvas.graphics.setClip(Drawer.panelX + Drawer.panelWidth - 73 + (Drawer.images[6].getWidth() - Drawer.images[0].getWidth() / 2) / 2, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + i * 24 + Drawer.images[6].getHeight() / 2 + GameCanvas.frameCounter / 3 % 2, Drawer.images[0].getWidth() / 2, Drawer.images[0].getHeight());
			// Image 0 holds two halves side by side. detailsShown shows the left half; otherwise the
			// image is shifted left by half its width so the right half shows.
			GameCanvas.graphics.drawImage(Drawer.images[0], Drawer.panelX + Drawer.panelWidth - 73 + (Drawer.images[6].getWidth() - Drawer.images[0].getWidth() / 2) / 2 - (GameEngine.detailsShown ? 0 : Drawer.images[0].getWidth() / 2), Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + i * 24 + Drawer.images[6].getHeight() / 2 + GameCanvas.frameCounter / 3 % 2, 0);
		}
		for (int i = 0; i < 3; ++i) {
			GameCanvas.graphics.setClip(Drawer.panelX + pad + 5, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + 60 + 3 + 13 + 5, Drawer.images[39].getWidth(), Drawer.images[39].getHeight());
			GameCanvas.graphics.drawImage(Drawer.images[39], Drawer.panelX + pad + 5, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + 60 + 3 + 13 + 5, 0);
			GameCanvas.graphics.setClip(Drawer.panelX + pad + 5 + 64, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + 60 + 3 + 13 + 5, Drawer.images[38].getWidth(), Drawer.images[38].getHeight());
			GameCanvas.graphics.drawImage(Drawer.images[38], Drawer.panelX + pad + 5 + 64, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + 60 + 3 + 13 + 5, 0);
			// A slot value of -1 means the slot is empty. Otherwise the value indexes generalTypes,
			// and that entry's headImage selects the card image.
			if (GameEngine.currentLord.target.profile.guard1 != -1) {
				// Each guard portrait gets its level icon from getLevelIcon on top, with the guard
				// id used both as the value and as the frame.
				Drawer.drawImage(Drawer.headImages[Drawer.generalTypes[GameEngine.currentLord.target.profile.guard1].headImage], Drawer.panelX + pad + 5 + 14, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + 60 + 3 + 13 + 5 + 3);
				Drawer.drawHalfFrameSprite(Drawer.images[Drawer.getLevelIcon(GameEngine.currentLord.target.profile.guard1)], Drawer.panelX + pad + 5 + 14 + (40 - Drawer.images[Drawer.getLevelIcon(GameEngine.currentLord.target.profile.guard1)].getWidth() / 2) / 2, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + 60 + 3 + 13 + 5 + 3 + 3, GameEngine.currentLord.target.profile.guard1);
			}
			if (GameEngine.currentLord.target.profile.guard2 != -1) {
				Drawer.drawImage(Drawer.headImages[Drawer.generalTypes[GameEngine.currentLord.target.profile.guard2].headImage], Drawer.panelX + pad + 5 + 64 + 14, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + 60 + 3 + 13 + 5 + 3);
				Drawer.drawHalfFrameSprite(Drawer.images[Drawer.getLevelIcon(GameEngine.currentLord.target.profile.guard2)], Drawer.panelX + pad + 5 + 64 + 14 + (40 - Drawer.images[Drawer.getLevelIcon(GameEngine.currentLord.target.profile.guard2)].getWidth() / 2) / 2, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + 60 + 3 + 13 + 5 + 3 + 3, GameEngine.currentLord.target.profile.guard2);
			}
			if (GameEngine.currentLord.target.profile.guard3 != -1) {
				Drawer.drawImage(Drawer.headImages[Drawer.generalTypes[GameEngine.currentLord.target.profile.guard3].headImage], Drawer.panelX + pad + 5 + 64 + 14 + 41, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + 60 + 3 + 13 + 5 + 3);
				Drawer.drawHalfFrameSprite(Drawer.images[Drawer.getLevelIcon(GameEngine.currentLord.target.profile.guard3)], Drawer.panelX + pad + 5 + 64 + 14 + 41 + (40 - Drawer.images[Drawer.getLevelIcon(GameEngine.currentLord.target.profile.guard3)].getWidth() / 2) / 2, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + 60 + 3 + 13 + 5 + 3 + 3, GameEngine.currentLord.target.profile.guard3);
			}
		}
		// Footer values form a 2x2 grid. Columns are 76 px apart (i%2) and the second row is 16 px
		// lower. Gold and troops are on top; officer and troop counts are below.
		for (int i = 0; i < 4; ++i) {
			int rowShift = 0;
			if (i > 1) {
				rowShift = 16;
			}
			switch (i) {
				case 0: {
					amount = GameEngine.currentLord.gold;
					break;
				}
				case 1: {
					amount = GameEngine.currentLord.troops;
					break;
				}
				case 2: {
					amount = GameEngine.currentLord.cards.size();
					break;
				}
				case 3: {
					amount = GameEngine.currentLord.troopSlots.size();
				}
			}
			Drawer.drawDigitsRight(amount, Drawer.panelX + pad + 73 + i % 2 * 76, Drawer.panelY + Drawer.panelHeight - 3 - Drawer.images[26].getHeight() + 10 + rowShift, 0, Drawer.images[1], GameCanvas.graphics);
		}
		Drawer.drawEdgeOrnaments(Drawer.panelX, Drawer.panelY + Drawer.panelHeight - Drawer.images[48].getHeight() / 2, Drawer.panelWidth);
	}

	/**
	 * Draws the list panel for screen states 57, 58 and 107. Any other state leaves the title
	 * null, and title.length() then throws.
	 */
	public static void drawListPanel() {
		String title = null;
		int stat = 0;
		int amount = 0;
		if (GameCanvas.screenState == 107) {
			title = "守將調整";
		} else if (GameCanvas.screenState == 58) {
			title = "養生堂";
		} else if (GameCanvas.screenState == 57) {
			title = "會試堂";
		}
		Drawer.drawFramedPanel(Drawer.panelX, Drawer.panelY, Drawer.panelWidth, Drawer.panelHeight, true);
		Drawer.drawText(title, Drawer.panelX + (Drawer.panelWidth - Drawer.charWidth * title.length()) / 2, Drawer.panelY + pad + (Drawer.images[22].getHeight() - Drawer.fontHeight) / 2, 0);
		GameCanvas.graphics.setClip(Drawer.panelX + pad, Drawer.panelY + Drawer.panelHeight - 3 - Drawer.images[26].getHeight(), Drawer.images[26].getWidth(), Drawer.images[26].getHeight());
		GameCanvas.graphics.drawImage(Drawer.images[26], Drawer.panelX + pad, Drawer.panelY + Drawer.panelHeight - 3 - Drawer.images[26].getHeight(), 0);
		Drawer.fillLightRect(Drawer.innerX, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4, Drawer.innerWidth, Drawer.panelHeight - 6 - Drawer.images[22].getHeight() - Drawer.images[26].getHeight() - 12 - 46);
		Drawer.fillLightRect(Drawer.innerX, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + (Drawer.panelHeight - 6 - Drawer.images[22].getHeight() - Drawer.images[26].getHeight() - 12 - 46) + 4, Drawer.innerWidth, 46);
		// With a focus unit, its portrait and six stats fill the 46 px strip above the footer;
		// with none, the strip stays empty.
		if (GameEngine.focusUnit != null) {
			Drawer.drawColoredBox(Drawer.innerX + 2, Drawer.panelY + pad + Drawer.images[22].getHeight() + 10 + (Drawer.panelHeight - 6 - Drawer.images[22].getHeight() - Drawer.images[26].getHeight() - 12 - (Drawer.headImages[GameEngine.focusUnit.headImage].getHeight() + 6)), Drawer.headImages[GameEngine.focusUnit.headImage].getWidth() + 2, Drawer.headImages[GameEngine.focusUnit.headImage].getHeight() + 2, 0xF67C33);
			Drawer.drawImage(Drawer.headImages[GameEngine.focusUnit.headImage], 3 + Drawer.innerX, Drawer.panelY + pad + Drawer.images[22].getHeight() + 11 + (Drawer.panelHeight - 6 - Drawer.images[22].getHeight() - Drawer.images[26].getHeight() - 12 - (Drawer.headImages[GameEngine.focusUnit.headImage].getHeight() + 6)));
			int statsX = Drawer.headImages[GameEngine.focusUnit.headImage].getWidth() + 6;
			for (int i = 0; i < 6; ++i) {
				int columnShift = 0;
				if (i > 2) {
					columnShift = 54;
				}
				switch (i) {
					case 0: {
						stat = GameEngine.focusUnit.level;
						break;
					}
					case 1: {
						stat = GameEngine.focusUnit.attack;
						break;
					}
					case 2: {
						stat = GameEngine.focusUnit.defense;
						break;
					}
					case 3: {
						stat = GameEngine.focusUnit.speed;
						break;
					}
					case 4: {
						stat = GameEngine.focusUnit.cost;
						break;
					}
					case 5: {
						stat = GameEngine.focusUnit.power;
					}
				}
				GameCanvas.graphics.setClip(Drawer.innerX + columnShift + statsX, Drawer.panelY + pad + Drawer.images[22].getHeight() + 10 + (Drawer.panelHeight - 6 - Drawer.images[22].getHeight() - Drawer.images[26].getHeight() - 12 - (Drawer.headImages[GameEngine.focusUnit.headImage].getHeight() + 6)) + i % 3 * 15, Drawer.images[25].getWidth(), Drawer.images[25].getHeight() / 6);
				GameCanvas.graphics.drawImage(Drawer.images[25], Drawer.innerX + columnShift + statsX, Drawer.panelY + pad + Drawer.images[22].getHeight() + 10 + (Drawer.panelHeight - 6 - Drawer.images[22].getHeight() - Drawer.images[26].getHeight() - 12 - (Drawer.headImages[GameEngine.focusUnit.headImage].getHeight() + 6)) + i % 3 * 3 - (i > 2 ? Drawer.images[25].getHeight() / 2 : 0), 0);
				Drawer.drawDigitsRight(stat, Drawer.innerX + columnShift + 44 + statsX, Drawer.panelY + pad + Drawer.images[22].getHeight() + 10 + (Drawer.panelHeight - 6 - Drawer.images[22].getHeight() - Drawer.images[26].getHeight() - 12 - (Drawer.headImages[GameEngine.focusUnit.headImage].getHeight() + 6)) + i % 3 * 15 + 4, 0, Drawer.images[1], GameCanvas.graphics);
			}
		}
		// The list depends on the screen state: 57 uses unitPool, 58 ownGenerals and 107
		// selectedUnits.
		Vector units = new Vector();
		switch (GameCanvas.screenState) {
			case 57: {
				units = GameEngine.unitPool;
				break;
			}
			case 58: {
				units = GameEngine.ownGenerals;
				break;
			}
			case 107: {
				units = GameEngine.selectedUnits;
			}
		}
		// Rows drawn are the smaller of visibleCount and the list size.
		final int rowCount = (Drawer.visibleCount < units.size()) ? Drawer.visibleCount : units.size();
		for (int i = 0; i < rowCount; ++i) {
			// cursorIndex is an absolute list index, so it is compared with the row's index plus
			// scrollOffset.
			if (i + Drawer.scrollOffset == GameEngine.cursorIndex) {
				Drawer.fillRectColored(Drawer.innerX + Drawer.highlightInset, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + 7 + i * Drawer.rowHeight + Drawer.rowOffset, Drawer.innerWidth - 8, Drawer.fontHeight, 0xE79E29);
			}
			final Unit unit = (Unit) units.elementAt(i + Drawer.scrollOffset);
			if (GameCanvas.screenState == 107) {
				// In state 107 the title is moved right by one icon width to make room for the
				// guard mark.
				Drawer.drawText(unit.title, Drawer.innerX + Drawer.highlightInset + Drawer.images[37].getWidth(), Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + 7 + i * Drawer.rowHeight + Drawer.rowOffset + 1, 0);
			}
			else {
				Drawer.drawText(unit.title, Drawer.innerX + Drawer.highlightInset, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + 7 + i * Drawer.rowHeight + Drawer.rowOffset + 1, 0);
			}
			int iconRow = 0;
			// Chooses the frame of image 37 shown at the row's right edge: location -1 gives frame 2,
			// 99 or 100 gives frame 4, and anything else gives frame 3.
			switch (unit.location) {
				case -1: {
					iconRow = 2;
					break;
				}
				case 99:
				case 100: {
					iconRow = 4;
					break;
				}
				default: {
					iconRow = 3;
					break;
				}
			}
			if (GameCanvas.screenState == 57) {
				// State 57 shows each unit's price in place of the location icon.
				Drawer.drawDigitsRight(unit.getPrice(), Drawer.innerX + Drawer.innerWidth - Drawer.highlightInset, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + 7 + i * Drawer.rowHeight + Drawer.rowOffset + (Drawer.rowHeight - Drawer.images[1].getHeight()) / 2, 0, Drawer.images[1], GameCanvas.graphics);
			}
			else {
				GameCanvas.graphics.setClip(Drawer.innerX + Drawer.innerWidth - Drawer.highlightInset - Drawer.images[37].getWidth(), Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + 7 + i * Drawer.rowHeight + Drawer.rowOffset + (Drawer.rowHeight - Drawer.images[37].getHeight() / 5) / 2, Drawer.images[37].getWidth(), Drawer.images[37].getHeight() / 5);
				GameCanvas.graphics.drawImage(Drawer.images[37], Drawer.innerX + Drawer.innerWidth - Drawer.highlightInset - Drawer.images[37].getWidth(), Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + 7 + i * Drawer.rowHeight + Drawer.rowOffset - iconRow * Drawer.images[37].getHeight() / 5 + (Drawer.rowHeight - Drawer.images[37].getHeight() / 5) / 2, 0);
			}
			if (GameCanvas.screenState == 107) {
				// In state 107 a unit whose code matches a chosen guard gets a mark at the row
				// start: frame 0 for the first chosen guard and frame 1 for the others.
				for (int j = 0; j < GameEngine.chosenGuards.size(); ++j) {
					if (((Unit) GameEngine.chosenGuards.elementAt(j)).code == unit.code) {
						GameCanvas.graphics.setClip(Drawer.innerX + Drawer.highlightInset, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + 7 + i * Drawer.rowHeight + Drawer.rowOffset + (Drawer.rowHeight - Drawer.images[37].getHeight() / 5) / 2, Drawer.images[37].getWidth(), Drawer.images[37].getHeight() / 5);
						GameCanvas.graphics.drawImage(Drawer.images[37], Drawer.innerX + Drawer.highlightInset, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + 7 + i * Drawer.rowHeight + Drawer.rowOffset + (Drawer.rowHeight - Drawer.images[37].getHeight() / 5) / 2 - ((j == 0) ? 0 : 1) * Drawer.images[37].getHeight() / 5, 0);
					}
				}
			}
			if (GameCanvas.screenState == 57) {
				// State 57 shows the price icon images[13], state 58 shows images[24], and state
				// 107 shows neither.
				GameCanvas.graphics.setClip(Drawer.innerX + Drawer.innerWidth - Drawer.images[37].getWidth() - Drawer.images[13].getWidth(), Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + 7 + i * Drawer.rowHeight + Drawer.rowOffset + (Drawer.rowHeight - Drawer.images[13].getHeight()) / 2, Drawer.images[25].getWidth(), Drawer.images[25].getHeight());
				GameCanvas.graphics.drawImage(Drawer.images[13], Drawer.innerX + Drawer.innerWidth - Drawer.images[37].getWidth() - Drawer.images[13].getWidth(), Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + 7 + i * Drawer.rowHeight + Drawer.rowOffset + (Drawer.rowHeight - Drawer.images[13].getHeight()) / 2, 0);
			}
			else if (GameCanvas.screenState != 107) {
				GameCanvas.graphics.setClip(Drawer.innerX + Drawer.innerWidth - Drawer.images[37].getWidth() - Drawer.images[24].getWidth() - 7, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + 7 + i * Drawer.rowHeight + Drawer.rowOffset + (Drawer.rowHeight - Drawer.images[24].getHeight()) / 2, Drawer.images[25].getWidth(), Drawer.images[25].getHeight());
				GameCanvas.graphics.drawImage(Drawer.images[24], Drawer.innerX + Drawer.innerWidth - Drawer.images[37].getWidth() - Drawer.images[24].getWidth() - 7, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + 7 + i * Drawer.rowHeight + Drawer.rowOffset + (Drawer.rowHeight - Drawer.images[24].getHeight()) / 2, 0);
			}
		}
		for (int i = 0; i < 4; ++i) {
			int rowShift = 0;
			if (i > 1) {
				rowShift = 16;
			}
			switch (i) {
				case 0: {
					amount = GameEngine.currentLord.gold;
					break;
				}
				case 1: {
					amount = GameEngine.currentLord.troops;
					break;
				}
				case 2: {
					amount = GameEngine.currentLord.cards.size();
					break;
				}
				case 3: {
					amount = GameEngine.currentLord.troopSlots.size();
				}
			}
			Drawer.drawDigitsRight(amount, Drawer.panelX + pad + 73 + i % 2 * 76, Drawer.panelY + Drawer.panelHeight - 3 - Drawer.images[26].getHeight() + 10 + rowShift, 0, Drawer.images[1], GameCanvas.graphics);
		}
		GameCanvas.graphics.setClip(Drawer.innerX + (Drawer.innerWidth - Drawer.images[17].getWidth()) / 2, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + 7 - Drawer.images[17].getHeight() / 2 - GameCanvas.frameCounter / 3 % 2, Drawer.images[17].getWidth(), Drawer.images[17].getHeight() / 2);
		GameCanvas.graphics.drawImage(Drawer.images[17], Drawer.innerX + (Drawer.innerWidth - Drawer.images[17].getWidth()) / 2, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + 7 - Drawer.images[17].getHeight() / 2 - GameCanvas.frameCounter / 3 % 2, 0);
		GameCanvas.graphics.setClip(Drawer.innerX + (Drawer.innerWidth - Drawer.images[17].getWidth()) / 2, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + (Drawer.panelHeight - 6 - Drawer.images[22].getHeight() - Drawer.images[26].getHeight() - 12 - 46) - 7 + GameCanvas.frameCounter / 3 % 2, Drawer.images[17].getWidth(), Drawer.images[17].getHeight() / 2);
		GameCanvas.graphics.drawImage(Drawer.images[17], Drawer.innerX + (Drawer.innerWidth - Drawer.images[17].getWidth()) / 2, Drawer.panelY + pad + Drawer.images[22].getHeight() + 4 + (Drawer.panelHeight - 6 - Drawer.images[22].getHeight() - Drawer.images[26].getHeight() - 12 - 46) - 7 - Drawer.images[17].getHeight() / 2 + GameCanvas.frameCounter / 3 % 2, 0);
		Drawer.drawEdgeOrnaments(Drawer.panelX, Drawer.panelY + Drawer.panelHeight - Drawer.images[48].getHeight() / 2, Drawer.panelWidth);
	}

	// 繪製駐軍調整面板
	public static void drawStatusPanel() {
		short i;
		int value = 0;
		drawFramedPanel(panelX, panelY, panelWidth, images[22].getHeight() + 6 + images[26].getHeight() + 42, true);
		drawText("駐軍調整", panelX + (panelWidth - charWidth * 4) / 2, panelY + pad + (images[22].getHeight() - fontHeight) / 2, 0x00);
		GameCanvas.graphics.setClip(panelX + pad, panelY + images[22].getHeight() + 6 + images[26].getHeight() + 42 - 3 - images[26].getHeight(), images[26].getWidth(), images[26].getHeight());
		GameCanvas.graphics.drawImage(images[26], panelX + pad, panelY + images[22].getHeight() + 6 + images[26].getHeight() + 42 - 3 - images[26].getHeight(), 0);
		for (i = 0; i < 4; i++) {
			// The four values form a 2 by 2 grid. i % 2 picks the column, 76 px apart, and rowShift drops
			// the second row by 16 px.
			short rowShift = (short) (i > 1 ? 16 : 0);
			switch (i) {
				case 0x00:
					value = GameEngine.currentLord.gold;
					break;
				case 0x01:
					value = GameEngine.currentLord.troops;
					break;
				case 0x02:
					value = GameEngine.currentLord.cards.size();
					break;
				case 0x03:
					value = GameEngine.currentLord.troopSlots.size();
					break;
				default:
					break;
			}
			drawDigitsRight(value, panelX + pad + 73 + i % 2 * 76, panelY + images[22].getHeight() + 6 + images[26].getHeight() + 42 - 3 - images[26].getHeight() + 10 + rowShift, 0x00, images[1], GameCanvas.graphics);
		}
		for (i = 0; i < 2; i++) {
			GameCanvas.graphics.setClip(panelX + 17, panelY + pad + images[22].getHeight() + 5 + i * 15, images[8].getWidth(), images[8].getHeight() / 5);
			// The two rows show frames 0 and 4 of images[8]; the second row's clip is 15 px lower
			// and the sheet is lifted four frames.
			GameCanvas.graphics.drawImage(images[8], panelX + 17, panelY + pad + images[22].getHeight() + 5 + i * 15 - (i == 0 ? 0 : 4) * images[8].getHeight() / 5, 0);
		}
		if (GameEngine.currentLord.target.cityIndex != -1) {
			GameCanvas.graphics.setClip(panelX + 17 + images[8].getWidth() + 7, panelY + pad + images[22].getHeight() + 5, images[7].getWidth(), images[7].getHeight() / 4);
			// images[7] is four stacked frames picked by 3 - type, so type 3 shows the top frame
			// and type must stay within 0 to 3.
			GameCanvas.graphics.drawImage(images[7], panelX + 17 + images[8].getWidth() + 7, panelY + pad + images[22].getHeight() + 5 - (3 - GameEngine.currentLord.target.profile.type) * images[7].getHeight() / 4, 0);
		}
		// 兵力條外框與填充
		GameCanvas.graphics.setColor(0x00);
		GameCanvas.graphics.setClip(0, 0, 240, 320);
		// The bar outline is 2 px tall and runs from the icon column to 2 px before the content
		// edge.
		GameCanvas.graphics.drawRect(panelX + 17 + images[8].getWidth() + 7, panelY + pad + images[22].getHeight() + 29, panelWidth - 6 - (17 + images[8].getWidth() + 7) - 2, 2);
		GameCanvas.graphics.setColor(0x00ffc75a);
		GameCanvas.graphics.setClip(0, 0, 240, 320);
		// Fill width is garrison * 100 * barWidth / garrisonMax / 100 in integer steps, so it truncates; for
		// example garrison 30, garrisonMax 120, barWidth 100 gives 25 px. A garrisonMax of 0 throws
		// ArithmeticException.
		GameCanvas.graphics.fillRect(panelX + 17 + images[8].getWidth() + 8, panelY + pad + images[22].getHeight() + 30, GameEngine.currentLord.target.profile.garrison * 100 * (panelWidth - 6 - (17 + images[8].getWidth() + 7) - 2) / GameEngine.currentLord.target.profile.garrisonMax / 100, 1);
		// The marker, the top half of images[17], is centred on the end of the bar's fill.
		GameCanvas.graphics.setClip(panelX + 17 + images[8].getWidth() + 8 + GameEngine.currentLord.target.profile.garrison * 100 * (panelWidth - 6 - (17 + images[8].getWidth() + 7) - 2) / GameEngine.currentLord.target.profile.garrisonMax / 100 - images[17].getWidth() / 2, panelY + pad + images[22].getHeight() + 32, images[17].getWidth(), images[17].getHeight() / 2);
		GameCanvas.graphics.drawImage(images[17], panelX + 17 + images[8].getWidth() + 8 + GameEngine.currentLord.target.profile.garrison * 100 * (panelWidth - 6 - (17 + images[8].getWidth() + 7) - 2) / GameEngine.currentLord.target.profile.garrisonMax / 100 - images[17].getWidth() / 2, panelY + pad + images[22].getHeight() + 32, 0);
		GameCanvas.graphics.setClip(panelX + panelWidth - 5 - 25 - images[10].getWidth(), panelY + pad + images[22].getHeight() + 21, images[7].getWidth(), images[7].getHeight());
		GameCanvas.graphics.drawImage(images[10], panelX + panelWidth - 5 - 25 - images[10].getWidth(), panelY + pad + images[22].getHeight() + 21, 0);
		// The garrison uses the images[14] digit strip and ends where the icon starts. garrisonMax
		// uses images[1] and ends 5 px inside the panel.
		drawDigitsRight(GameEngine.currentLord.target.profile.garrison, panelX + panelWidth - 5 - 25 - images[10].getWidth(), panelY + pad + images[22].getHeight() + 21, 0x00, images[14], GameCanvas.graphics);
		drawDigitsRight(GameEngine.currentLord.target.profile.garrisonMax, panelX + panelWidth - 5, panelY + pad + images[22].getHeight() + 21, 0x00, images[1], GameCanvas.graphics);
		drawEdgeOrnaments(panelX, panelY + (images[22].getHeight() + 6 + images[26].getHeight() + 42) - images[48].getHeight() / 2, panelWidth);
	}

	// 繪製遭遇戰／闖關面板
	public static void drawEncounterPanel() {
		int value = 0;
		drawFramedPanel(panelX, panelY, panelWidth, images[22].getHeight() + 6 + 40 + 16, true);
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4, innerWidth, 48);
		drawText(GameEngine.battleKind == 0 ? "遭遇戰" : "闖關", panelX + 20, panelY + pad + (images[22].getHeight() - fontHeight) / 2, 0x00);
		GameCanvas.graphics.setClip(panelX + 25 + charWidth * 3, panelY + pad + (images[22].getHeight() - images[9].getHeight() / 3) / 2, images[9].getWidth(), images[9].getHeight() / 3);
		// images[9] has three frames, so terrain must be 0 to 2.
		GameCanvas.graphics.drawImage(images[9], panelX + 25 + charWidth * 3, panelY + pad + (images[22].getHeight() - images[9].getHeight() / 3) / 2 - GameEngine.currentLord.target.terrain * images[9].getHeight() / 3, 0);
		GameCanvas.graphics.setClip(panelX + panelWidth - 15 - images[19].getWidth(), panelY + pad + (images[22].getHeight() - images[19].getHeight() / 7) / 2, images[19].getWidth(), images[19].getHeight() / 7);
		GameCanvas.graphics.drawImage(images[19], panelX + panelWidth - 15 - images[19].getWidth(), panelY + pad + (images[22].getHeight() - images[19].getHeight() / 7) / 2 - Kingdom.rival.kingdomId * images[19].getHeight() / 7, 0);
		GameCanvas.graphics.setClip(0, 0, 240, 320);
		drawColoredBox(66, panelY + pad + images[22].getHeight() + 8, 42, 42, 0x00f67c33);
		drawImage(headImages[generalTypes[Kingdom.rival.kingdomId].headImage], 67, panelY + pad + images[22].getHeight() + 9);
		for (int i = 0; i < 3; i++) {
			GameCanvas.graphics.setClip(113, panelY + pad + images[22].getHeight() + 8 + i * 15, images[29].getWidth(), images[29].getHeight() / 6);
			// Rows 0 and 1 show frames 0 and 1 of images[29] when frames are 12 px high. Row 2 is
			// lifted three more frames, so it shows frame 5.
			GameCanvas.graphics.drawImage(images[29], 113, panelY + pad + images[22].getHeight() + 8 + i * 3 - (i < 2 ? 0 : 3 * images[29].getHeight() / 6), 0);
			switch (i) {
				case 0x00:
					value = Kingdom.rival.gold;
					break;
				case 0x01:
					value = Kingdom.rival.troops;
					break;
				case 0x02:
					value = Kingdom.rival.troopSlots.size() - 1;
					break;
				default:
					break;
			}
			drawDigitsRight(value, 173, panelY + pad + images[22].getHeight() + 8 + 5 + i * 15, 0, images[1], GameCanvas.graphics);
		}
	}

	// 繪製自由模式面板
	public static void drawFreeModePanel() {
		drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
		drawText("自由模式", panelX + (panelWidth - charWidth * 4) / 2, panelY + pad + (images[22].getHeight() - fontHeight) / 2, 0);

		// The main light area leaves 14 px plus the gaps for the bottom strip that holds
		// images[47].
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4, innerWidth, panelHeight - (6 + images[22].getHeight() + 12 + 14));
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4 + (panelHeight - (6 + images[22].getHeight() + 12 + 14)) + 4, innerWidth, 14);
		// GameEngine.cursorIndex counts lord rows first, then three lower items. With 4 lords, value 5
		// selects item 1, the victory label.
		if (GameEngine.cursorIndex <= lordCounts[GameCanvas.mapId] - 1) {// 游標在主公列表上
			for (int i = 0; i < lordCounts[GameCanvas.mapId]; i++) {
				if (i == GameEngine.cursorIndex) {
					fillRectColored(innerX + 2, panelY + pad + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 13, innerWidth - 2 - 2, images[4].getHeight() / 4, 0x00e69e28);
				}
			}
		} else {
			for (int i = 0; i < 3; i++) {
				if (i == GameEngine.cursorIndex - lordCounts[GameCanvas.mapId]) {
					// The three lower items are the map name, the win condition and the images[47]
					// strip. Their highlight is fontHeight tall for the first two and the image's
					// height for the third.
					fillRectColored(innerX + 2, panelY + pad + images[22].getHeight() + 4 + 76 + images[41].getHeight() / 3 + (i == 0 ? (27 - fontHeight) / 2
							: i == 1 ? 39 + (panelHeight - (6 + images[22].getHeight() + 12 + 14) - 127 - fontHeight) / 2
							: 39 + (panelHeight - (6 + images[22].getHeight() + 12 + 14)) - 127 + 6), innerWidth - 2 - 2,
							i < 2 ? fontHeight : images[47].getHeight(), 0x00e69e28);
				}
			}
		}
		GameCanvas.graphics.setClip((240 - images[47].getWidth()) / 2, panelY + pad + images[22].getHeight() + 4 + (panelHeight - (6 + images[22].getHeight() + 12 + 14)) + 4 + 1, images[47].getWidth(), images[47].getHeight());
		GameCanvas.graphics.drawImage(images[47], (240 - images[47].getWidth()) / 2, panelY + pad + images[22].getHeight() + 4 + (panelHeight - (6 + images[22].getHeight() + 12 + 14)) + 4 + 1, 0);

		// 三個區塊的標題
		for (int i = 0; i < 3; i++) {
			// Three section headings at fixed offsets of 6, 76 and 116 px, each a frame of
			// images[41] on a darker bar.
			fillRectColored(innerX + 2, panelY + pad + images[22].getHeight() + 4 + (i == 0 ? 6 : i == 1 ? 76 : 116), innerWidth - 2 - 2, images[41].getHeight() / 3, 0x00b58e42);
			GameCanvas.graphics.setClip(innerX + 2 + 5, panelY + pad + images[22].getHeight() + 4 + (i == 0 ? 6 : i == 1 ? 76 : 116), images[41].getWidth(), images[41].getHeight() / 3);
			GameCanvas.graphics.drawImage(images[41], innerX + 2 + 5, panelY + pad + images[22].getHeight() + 4 + (i == 0 ? 6 : i == 1 ? 76 : 116) - i * images[41].getHeight() / 3, 0);
		}
		// Four lord rows are always drawn. Rows below lordCounts for the map get an emblem and
		// arrows, and the rest get a short line.
		for (int i = 0; i < 4; i++) {
			GameCanvas.graphics.setClip(innerX + 2, panelY + pad + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 13, images[4].getWidth(), images[4].getHeight() / 4);
			// Row i's clip is 13 px lower per row while the sheet moves 1 px, so it shows frame i
			// of images[4] when the frames are 12 px high.
			GameCanvas.graphics.drawImage(images[4], innerX + 2, panelY + pad + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 1, 0);
			GameCanvas.graphics.setClip(innerX + innerWidth - 2 - 38, panelY + pad + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 13, images[23].getWidth(), images[23].getHeight() / 2);
			// images[23] shows its top half on row 0 and its bottom half on rows 1 to 3.
			GameCanvas.graphics.drawImage(images[23], innerX + innerWidth - 2 - 38, panelY + pad + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 13 - (i > 0 ? images[23].getHeight() / 2 : 0), 0);
			if (lordCounts[GameCanvas.mapId] > i) {
				// 左右閃動的箭頭
				GameCanvas.graphics.setClip(innerX + 2 + 51 - GameCanvas.frameCounter / 3 % 2, panelY + pad + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 13 + (images[41].getHeight() / 3 - images[30].getHeight()) / 2, images[30].getWidth() / 2, images[30].getHeight());
				GameCanvas.graphics.drawImage(images[30], innerX + 2 + 51 - GameCanvas.frameCounter / 3 % 2, panelY + pad + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 13 + (images[41].getHeight() / 3 - images[30].getHeight()) / 2, 0);
				GameCanvas.graphics.setClip(innerX + 2 + 51 + 46 + GameCanvas.frameCounter / 3 % 2, panelY + pad + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 13 + (images[41].getHeight() / 3 - images[30].getHeight()) / 2, images[30].getWidth() / 2, images[30].getHeight());
				GameCanvas.graphics.drawImage(images[30], innerX + 2 + 51 + 46 + GameCanvas.frameCounter / 3 % 2 - images[30].getWidth() / 2, panelY + pad + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 13 + (images[41].getHeight() / 3 - images[30].getHeight()) / 2, 0);

				// GameEngine.party must hold at least lordCounts[GameCanvas.mapId] Kingdom entries, up to
				// 4, or elementAt throws.
				Kingdom kingdom = (Kingdom) GameEngine.party.elementAt(i);
				GameCanvas.graphics.setClip(innerX + 2 + 51 + 15, panelY + pad + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 13, images[40].getWidth(), images[40].getHeight() / 8);
				GameCanvas.graphics.drawImage(images[40], innerX + 2 + 51 + 15, panelY + pad + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 13 - images[40].getHeight() / 8 * kingdom.kingdomId, 0);
			} else {
				// 空位以一條橫線表示
				GameCanvas.graphics.setColor(0x00);
				GameCanvas.graphics.setClip(0, 0, 240, 320);
				GameCanvas.graphics.drawLine(innerX + 2 + 51 + 15, panelY + pad + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 13 + 3, innerX + 2 + 51 + 15 + 15, panelY + pad + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 13 + 3);
			}
		}

		// The map name sits in the second section and the win condition in the third.
		drawText(mapNames[GameCanvas.mapId], innerX + (innerWidth - mapNames[GameCanvas.mapId].length() * charWidth) / 2, panelY + pad + images[22].getHeight() + 4 + 76 + images[41].getHeight() / 3 + (27 - fontHeight) / 2, 0X00);
		drawText(winConditions[winCondition], innerX + (innerWidth - winConditions[winCondition].length() * charWidth) / 2, panelY + pad + images[22].getHeight() + 4 + 116 + images[41].getHeight() / 3 + (panelHeight - (6 + images[22].getHeight() + 12 + 14) - 127 - fontHeight) / 2, 0x00);

		drawEdgeOrnaments(innerX, panelY + panelHeight - 7 - images[48].getHeight() / 2, panelWidth - 14);
	}

		/**
		 * Stage list of the 16 maps. Each row shows the name, the group frame, the lord count and
		 * the number from costs, with arrows above and below the list.
		 */
		public static void drawStageSelect()
		{
			drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
			drawText("選擇關卡", panelX + (panelWidth - charWidth * 4) / 2, panelY + pad + (images[22] .getHeight() - fontHeight) / 2, 0);
			fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4, innerWidth, images[27].getHeight() + 4);
			fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4 + images[27].getHeight() + 4 + 4, innerWidth, panelHeight - (6 + images[22].getHeight() + 12 + images[27].getHeight() + 4));
			
			
			Graphics g = GameCanvas.graphics;
			//表头图标
			g.setClip(innerX + innerWidth - 3 - images[27].getWidth(), panelY + pad + images[22].getHeight() + 4 + 3, images[27].getWidth(), images[27].getHeight()); 
			g.drawImage(images[27], innerX + innerWidth - 3 - images[27].getWidth(), panelY + pad + images[22].getHeight() + 4 + 3, 0);

			
			// Rows drawn are the smaller of visibleCount and 16. scrollOffset plus that count must
			// stay within the 16-entry map tables.
			int count = (visibleCount < costs.length) ? visibleCount : costs.length;//显示当前页面的关卡
			for (int i = 0; i < count; i++)
			{
				// cursorIndex is absolute; subtracting scrollOffset gives the row on this page.
				if(i == GameEngine.cursorIndex - scrollOffset){
					fillRectColored(innerX + highlightInset, panelY + pad + images[22].getHeight() + 4 + 7+ images[27].getHeight() + 4 + 4 + i * rowHeight + rowOffset, innerWidth - 6, rowHeight, 15179305);
				}

				drawText(mapNames[i + scrollOffset], innerX + 8, panelY + pad + images[22].getHeight() + 4 + 7 + images[27].getHeight() + 4 + 4 + i * rowHeight + rowOffset + (rowHeight - fontHeight)/2, 0);
				g.setClip(innerX + innerWidth - 3 - images[27].getWidth() + 5, panelY + pad + images[22].getHeight() + 4 + 7+ images[27].getHeight() + 4 + 4 + i * rowHeight + rowOffset + (rowHeight - images[36].getHeight() / 3)/2, images[36].getWidth(), images[36].getHeight() / 3);
				// groupIds picks the frame of images[36]; lordCounts and costs are right-aligned
				// 38 px and 66 px past it.
				g.drawImage(images[36], innerX + innerWidth - 3 - images[27].getWidth() + 5, panelY + pad + images[22].getHeight() + 4 + 7+ images[27].getHeight() + 4 + 4 + i * rowHeight + rowOffset + (rowHeight - images[36].getHeight() / 3)/2- groupIds[i + scrollOffset] * images[36].getHeight() / 3,  0);
				drawDigitsRight(lordCounts[i + scrollOffset],innerX + innerWidth - 3 - images[27].getWidth() + 5 + 38, panelY + pad + images[22].getHeight() + 4 + 7+ images[27].getHeight() + 4 + 4 + i * rowHeight + rowOffset + (rowHeight - images[1].getHeight())/2, 0, images[1], g);
				drawDigitsRight(costs[i + scrollOffset],innerX + innerWidth - 3 - images[27].getWidth() + 5 + 38 + 28, panelY + pad + images[22].getHeight() + 4 + 7+ images[27].getHeight() + 4 + 4 + i * rowHeight + rowOffset + (rowHeight - images[1].getHeight())/2, 0, images[1], g);
			}
			
			g.setClip(innerX + (innerWidth - images[17].getWidth())/2, panelY + pad + images[22].getHeight() + 4 + (images[27].getHeight() + 4) + 4 + 7 - images[17].getHeight()/2 - (GameCanvas.frameCounter /3) % 2, images[17].getWidth(), images[17].getHeight()/2);
	        g.drawImage(images[17], innerX + (innerWidth - images[17].getWidth())/2, panelY + pad + images[22].getHeight() + 4 + (images[27].getHeight() + 4) + 4 + 7 - images[17].getHeight()/2  - (GameCanvas.frameCounter /3) % 2, 0);
			g.setClip(innerX + (innerWidth - images[17].getWidth())/2, panelY + pad + images[22].getHeight() + 4 + (images[27].getHeight() + 4) + 4 + (panelHeight - (6 + images[22].getHeight() + 12 + images[27].getHeight() + 4)) - 7   + (GameCanvas.frameCounter /3) % 2, images[17].getWidth(), images[17].getHeight()/2);
	        g.drawImage(images[17], innerX + (innerWidth - images[17].getWidth())/2, panelY + pad + images[22].getHeight() + 4 + (images[27].getHeight() + 4) + 4 + (panelHeight - (6 + images[22].getHeight() + 12 + images[27].getHeight() + 4)) - 7 - images[17].getHeight()/2   + (GameCanvas.frameCounter /3) % 2, 0);
	
		}
		
	
	/**
	 * Two-row chooser for winConditions; the highlighted row is cursorIndex.
	 */
	public static void drawWinOptions() {
		drawFramedPanel(panelX, panelY, panelWidth, 6 + images[22].getHeight() + 8 + 2 * rowHeight + 10, true);
		drawText("勝利條件", panelX + (panelWidth - charWidth * 4) / 2, panelY + pad + (images[22].getHeight() - fontHeight) / 2, 0);
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4, innerWidth, 2 * rowHeight + 10);
		for (int i = 0; i < winConditions.length; i++) {
				if(i == GameEngine.cursorIndex){
					// 15113768 is 0xE69E28, the same highlight colour that drawFreeModePanel uses.
					fillRectColored(innerX + 3, panelY + pad + images[22] .getHeight() + 4 + 5 + i * rowHeight, innerWidth - 6, rowHeight, 15113768);
				}
				drawText(winConditions[i], innerX + (innerWidth - (winConditions[i].length() * charWidth  ))/2, panelY + pad + images[22] .getHeight() + 4 + 5 + 1+ i * rowHeight,  0);
		}
	}
	
	/**
	 * Stage intro: images[57] tiled two by two from the top-left, the picture images[58 +
	 * storyLordIndex] centred at the top, and the first party member's defeatTexts entry for the
	 * stage scrolling below.
	 */
	public static void drawLevelBanner() {
		for (int i =0 ; i < 4; i++) {
			GameCanvas.graphics.setClip(i % 2 * images[57].getWidth(), i / 2 * images[57].getHeight(), images[57].getWidth(), images[57].getHeight()); 
			GameCanvas.graphics.drawImage(images[57], i % 2 * images[57].getWidth(), i / 2 * images[57].getHeight() ,   0);
		}
		GameCanvas.graphics.setClip((240 - (images[58 + GameEngine.storyLordIndex]).getWidth()) / 2, 0, images[58 + GameEngine.storyLordIndex].getWidth(), images[58 + GameEngine.storyLordIndex].getHeight()); 
		GameCanvas.graphics.drawImage(images[58 + GameEngine.storyLordIndex], (240 - (images[58 + GameEngine.storyLordIndex]).getWidth()) / 2, 0 , 0);
		Kingdom kingdom = (Kingdom)GameEngine.party.elementAt(0);
		// The text area is 230 px wide from x 5 and fills the height below the picture, less 10
		// px.
		drawWrappedText(230, 320 - images[58 + GameEngine.storyLordIndex].getHeight()- 10, kingdom.defeatTexts[ GameCanvas.stageIndex], 5, images[58 + GameEngine.storyLordIndex].getHeight() + 5, 0, 0);
	
		drawEdgeOrnaments(0, 320 - images[48].getHeight()/2, 240);
	}
	
	/**
	 * Victory-condition box 64 px below panelY with the first party member's text for the stage,
	 * scrolling horizontally.
	 */
	public static void drawWinConditionPanel() {
		Kingdom kingdom = (Kingdom) GameEngine.party.elementAt(0);
		drawFramedPanel(panelX, panelY + 64, panelWidth, 6 + images[22].getHeight() + 8 + 10 + rowHeight, true);
		fillLightRect(innerX, panelY + 64 +3 + images[22].getHeight() + 4, innerWidth, 10 + rowHeight);
		drawText("勝利條件", panelX + (panelWidth - charWidth * 4) / 2, panelY + 64 +3 + (images[22].getHeight() - fontHeight) / 2, 0);
		drawWrappedText(innerWidth - 10, 10 + rowHeight, kingdom.victoryTexts[GameCanvas.stageIndex],innerX + 5,  panelY + 64 +3 + images[22].getHeight() + 4 + (10 + rowHeight - fontHeight)/2, 1, 0);
		drawEdgeOrnaments(0, 320 - images[48].getHeight()/2, 240);
	}

	/**
	 * Reads each save slot's summary. A new store gets six one-byte records of -1 and a seventh
	 * holding the int 1, and then every slot is left empty. Otherwise record i + 1 fills slot i: a
	 * one-byte record sets only slotModes, and a longer one is read as mode, two date bytes, map
	 * id and lord id. Any exception prints its trace, closes the store and returns.
	 */
	public static void loadRecords() {
		for (int i = 0; i < slotLords.length; i++) {
		// Every slot starts empty; only records longer than one byte set a lord.
		slotLords[i] = -1;
		}
		RecordStore store = null;
		 try {
		store = RecordStore.openRecordStore(storeName, true);
		// Record ids start at 1, so the six slots are ids 1 to 6 and the int record is id 7.
		if (store.getNumRecords() == 0) {
		for (int i = 0; i < Drawer.recordCount; i++) {
		byte[] placeholder = new byte[1];
		// An unused slot therefore reads back later with slotModes -1.
		placeholder[0] = -1;
		store.addRecord(placeholder, 0, placeholder.length);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeInt(1);
		byte[] data = baos.toByteArray();
		baos.close();
		dos.close();
		store.addRecord(data, 0, data.length);
		store.closeRecordStore();
		 store = null;
			return;
		}
		} catch (Exception e) {
		e.printStackTrace();
		try {
		if (store != null) store.closeRecordStore();
		} catch (RecordStoreException ignored) {
		}
		return;
		}
		try {
			for (int i = 0; i < Drawer.recordCount; i++) {
			byte[] record = store.getRecord(i + 1);
			slotModes[i] = record[0];
			if (record.length != 1) {
				ByteArrayInputStream bais = new ByteArrayInputStream(record);
				DataInputStream dis = new DataInputStream(bais);
				// The first byte has already been taken as the mode.
				dis.skipBytes(1);
				slotDates[i][0] = dis.readByte();
				slotDates[i][1] = dis.readByte();
				slotMapIds[i] = dis.readByte();
				slotLords[i] = dis.readByte();
				}
			}
		store.closeRecordStore();
		} catch (Exception e) {
		e.printStackTrace();
		try {
		store.closeRecordStore();
		} catch (RecordStoreException ignored) {
		}
		return;
		}
		 store = null;
		}

	/**
	 * Restores a whole game from slot i (record i + 1) into GameEngine, the party kingdoms, the
	 * map cities and generalTypes. Fields are read in a fixed order that must match how the slot
	 * was written. Returns false on an empty store, an IOException or a RecordStoreException, a
	 * missing store included, and true otherwise; the store is closed in every case.
	 */
	public static boolean loadSlot(int i) {
	 RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(storeName, false);
			if (store.getNumRecords() == 0) return false;
			byte record[] = store.getRecord( i + 1);
			ByteArrayInputStream bais = new ByteArrayInputStream(record);
			DataInputStream  dis = new DataInputStream(bais);
		// 跳过开头的五个字节
		dis.readByte();
		dis.readByte();
		dis.readByte();
		dis.readByte();
		dis.readByte();
		 // After the five header bytes that loadRecords also reads come the stage, the win
		 // condition, the party size, and one index into MenuController.lords per party member.
		 GameCanvas.stageIndex = dis.readByte();
		winCondition = dis.readByte();
		byte partyCount = dis.readByte();
		if (GameEngine.party == null) {
		GameEngine.party = new Vector();
		} else {
		GameEngine.party.removeAllElements();
		}
		int index = 0;
		while (index < partyCount) {
			// Party members are the shared Kingdom objects of MenuController.lords, so loading
			// overwrites their fields in place.
			GameEngine.party.addElement(MenuController.lords[dis.readByte()]);
			index++;
		}

		index = 0;
		int j = 0;
		
		
		while (index < GameEngine.party.size()) {
				 Kingdom kingdom = (Kingdom)GameEngine.party.elementAt(index);
		// Per kingdom: speed, city defense total, stance, gold, troops and garrison total, then
		// five counts for the lists that follow.
		kingdom.speed = dis.readByte();
		kingdom.totalCityDefense = dis.readShort();
		kingdom.stance = dis.readByte();
		kingdom.gold = dis.readInt();
		kingdom.troops = dis.readInt();
		kingdom.totalGarrison = dis.readInt();
		byte officerCount = dis.readByte();
		byte troopCount = dis.readByte();
		byte capturedCount = dis.readByte();
		byte waitingCount = dis.readByte();
		byte activeCount = dis.readByte();
		if (kingdom.cards == null) {
		kingdom.cards = new Vector();
		} else {
		kingdom.cards.removeAllElements();
		}
		if (kingdom.troopSlots == null) {
		kingdom.troopSlots = new Vector();
		} else {
		kingdom.troopSlots.removeAllElements();
		}
		if (kingdom.ownedCities == null) {
		kingdom.ownedCities = new Vector();
		} else {
		kingdom.ownedCities.removeAllElements();
		}
		if (kingdom.waitingList == null) {
		kingdom.waitingList = new Vector();
		} else {
		kingdom.waitingList.removeAllElements();
		}

		// startingLords is cleared inside the per-kingdom loop, so after loading it holds only the
		// entries read for the last kingdom.
		if (GameEngine.startingLords == null) {
			GameEngine.startingLords = new Vector();
			} else {
			GameEngine.startingLords.removeAllElements();
			}

		int n = 0;
		while (n < officerCount) {
		// Cards are stored as byte indexes into cardTypes, and troops as short indexes into
		// generalTypes.
		kingdom.cards.addElement(cardTypes[ dis.readByte()]);
		n++;
		}
		n = 0;
		while (n < troopCount) {
		kingdom.troopSlots.addElement(generalTypes[dis.readShort()]);
		n++;
		}
		// Captured entries are city ids. A city is added once for each stored id equal to its own,
		// and a city with cityIndex -1 is never matched.
		if (capturedCount > 0) {
			short[] cityIds = new short[capturedCount];
			int m = 0;
			while (m < capturedCount) {
			cityIds[m] = dis.readShort();
			m++;
			}
		  m = 0;
			// Matching runs over the map points, so cities are added in map order, not in stored
			// order.
			while (m < GameEngine.renderer.map.points.length) {
				j = 0;
				while (j < cityIds.length) {
				if ((GameEngine.renderer.map.points[m].cityIndex != -1) && (cityIds[j] == GameEngine.renderer.map.points[m].cityIndex)) {
				kingdom.ownedCities.addElement(GameEngine.renderer.map.points[m] );
			}
			j++;
			}
			m++;
			}
			}
			if (waitingCount > 0) {
			int m = 0;
			while (m < waitingCount) {
			// Waiting entries are short indexes into generalTypes.
			kingdom.waitingList.addElement(generalTypes[ dis.readShort()]);
			m++;
			}
			}
			
			int m = 0;
			while (m < activeCount) {
			// Starting lords are short indexes into MenuController.lords.
			GameEngine.startingLords.addElement(MenuController.lords[dis.readShort()]);
			m++;
			}
			
			// Next come the map position, a flag byte for an optional Combatant entry with its
			// round and mode (mode 2 when absent), the turn count, five flags and the skip count.
			kingdom.displayX = dis.readInt();
			kingdom.displayY = dis.readInt();
			j = dis.readByte();
		if (j > 0) {
		Combatant combatant = new Combatant();
		combatant.fromId = dis.readInt();
		combatant.toId = dis.readInt();
		combatant.energy = dis.readInt();
		kingdom.selectionRound = dis.readInt();
		kingdom.mode = dis.readByte();
		if (kingdom.nodeCandidates == null) {
		kingdom.nodeCandidates = new Vector();
		} else {
		kingdom.nodeCandidates.removeAllElements();
		}
		kingdom.nodeCandidates.addElement(combatant);
		} else {
		kingdom.mode = 2;
		}
		kingdom.turnCount = dis.readInt();
		kingdom.isPlayer = dis.readBoolean();
		kingdom.sieged = dis.readBoolean();
		kingdom.extraTurn = dis.readBoolean();
		kingdom.stationed = dis.readBoolean();
		kingdom.turnBack = dis.readBoolean();
		kingdom.skipTurns = dis.readByte();
			index++;
		}
	 index = 0;
		// Only cities whose cityIndex is not -1 have a stored block, in array order, so the scene's city
		// array must match the one saved.
		while (index < GameEngine.renderer.map.points.length) {
		 if (GameEngine.renderer.map.points[index].cityIndex != -1) {
			 // Per city: owner, tier, score, garrison, three guard ids and gold.
			 GameEngine.renderer.map.points[index].profile.ownerId =   dis.readByte();
			 GameEngine.renderer.map.points[index].profile.type =   dis.readByte();
			 GameEngine.renderer.map.points[index].profile.score = dis.readInt();
			 GameEngine.renderer.map.points[index].profile.garrison = dis.readShort();
			 GameEngine.renderer.map.points[index].profile.guard1 = dis.readShort();
			 GameEngine.renderer.map.points[index].profile.guard2 = dis.readShort();
			 GameEngine.renderer.map.points[index].profile.guard3 = dis.readShort();
			 GameEngine.renderer.map.points[index].profile.gold  = dis.readShort();
			 }
			index++;
			}
		index = 0;
		// Every entry of generalTypes is stored, so its length must equal the one it had when the
		// slot was written.
		while (index < generalTypes.length) {
			// Per officer: rank, location, level, five stats, base price, experience and two
			// flags.
			generalTypes[index].rank = dis.readByte();
			generalTypes[index].location = dis.readByte();
			generalTypes[index].level = dis.readByte();
			generalTypes[index].attack = dis.readShort();
			generalTypes[index].defense = dis.readShort();
			generalTypes[index].speed = dis.readShort();
			generalTypes[index].cost = dis.readShort();
			generalTypes[index].power = dis.readShort();
			generalTypes[index].basePrice = dis.readShort();
			generalTypes[index].exp = dis.readInt();
			generalTypes[index].selected= dis.readBoolean();
			generalTypes[index].hired = dis.readBoolean();
		   index++;
		}
		
		// The growth timer comes last; these are the fields that applyRandomEvent kinds 11 and 12
		// set.
		GameEngine.growthMonthsLeft= dis.readShort();
		GameEngine.growthDirection= dis.readByte();
		GameEngine.growthEventOn= dis.readBoolean();
			
		dis.close();
		 dis = null;
		 } catch (IOException e) {
		e.printStackTrace();
		return false;
		} catch (RecordStoreException e) {
		// A RecordStoreException returns false without printing a trace.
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
		// Reached only when neither exception was caught; the finally block has already closed the
		// store.
		return true;
		}
	
	/**
	 * Centres text in white in the middle of the screen, as if it were six characters wide.
	 */
	public static void drawCenteredText(String text) {
		drawText(text, (240 - 6 * charWidth)/2 , (320-fontHeight)/2, 0xffffff);
	}

	/**
	 * Level-up panel for GameEngine.focusUnit. Six rows compare the old stats stored by levelUp,
	 * drawn with the images[15] digits, with the current stats drawn with images[16], separated by
	 * a blinking arrow.
	 */
	public static void drawGeneralUpgrade() {
		short leftVal = 0;
		short rightVal = 0;
		drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4, innerWidth, panelHeight - 6 - images[22].getHeight() - 8);
		drawText("\u6b66\u5c07\u5347\u7d1a", panelX + (panelWidth - 4 * charWidth) / 2, panelY + pad + (images[22].getHeight() - fontHeight) / 2, 0);
		drawColoredBox(panelX + 37, panelY + pad + images[22].getHeight() + 4 + 9, headImages[GameEngine.focusUnit.headImage].getWidth() + 2, headImages[GameEngine.focusUnit.headImage].getHeight() + 2, 16153651);
		drawImage(headImages[GameEngine.focusUnit.headImage], panelX + 38, panelY + pad + images[22].getHeight() + 4 + 10);
		GameCanvas.graphics.setClip(panelX + 37 + headImages[GameEngine.focusUnit.headImage].getWidth() + 12, panelY + pad + images[22].getHeight() + 4 + 10, images[19].getWidth(), images[19].getHeight() / 7);
		GameCanvas.graphics.drawImage(images[19], panelX + 37 + headImages[GameEngine.focusUnit.headImage].getWidth() + 12, panelY + pad + images[22].getHeight() + 4 + 10 - GameEngine.focusUnit.rank * images[19].getHeight() / 7, 0);
		drawText(GameEngine.focusUnit.title, panelX + 37 + headImages[GameEngine.focusUnit.headImage].getWidth() + 12, panelY + pad + images[22].getHeight() + 4 + 4 + 22, 0);
		for(int i = 0; i < 6; ++i) {
			switch(i) {
				case 0: { leftVal = GameEngine.focusUnit.oldLevel; rightVal = GameEngine.focusUnit.level; break; }
				case 1: { leftVal = GameEngine.focusUnit.oldAttack; rightVal = GameEngine.focusUnit.attack; break; }
				case 2: { leftVal = GameEngine.focusUnit.oldDefense; rightVal = GameEngine.focusUnit.defense; break; }
				case 3: { leftVal = GameEngine.focusUnit.oldSpeed; rightVal = GameEngine.focusUnit.speed; break; }
				case 4: { leftVal = GameEngine.focusUnit.oldCost; rightVal = GameEngine.focusUnit.cost; break; }
				case 5: { leftVal = GameEngine.focusUnit.oldPower; rightVal = GameEngine.focusUnit.power; break; }
			}
			// The clip steps 3 px plus one frame per row while the sheet steps 3 px, so row i
			// shows frame i of images[25].
			GameCanvas.graphics.setClip(70, panelY + (panelHeight - panelHeight * 8 / 100 - 15 - images[25].getHeight()) + i * (3 + images[25].getHeight() / 6), images[25].getWidth(), images[25].getHeight() / 6);
			GameCanvas.graphics.drawImage(images[25], 70, panelY + (panelHeight - panelHeight * 8 / 100 - 15 - images[25].getHeight()) + i * 3, 0);
			drawDigitsRight(leftVal, 115, panelY + (panelHeight - panelHeight * 8 / 100 - 15 - images[25].getHeight()) + i * (3 + images[25].getHeight() / 6) + 3, 0, images[15], GameCanvas.graphics);
			drawDigitsRight(rightVal, 160, panelY + (panelHeight - panelHeight * 8 / 100 - 15 - images[25].getHeight()) + i * (3 + images[25].getHeight() / 6) + 3, 0, images[16], GameCanvas.graphics);
			GameCanvas.graphics.setClip(130 + GameCanvas.frameCounter / 3 % 2, panelY + (panelHeight - panelHeight * 8 / 100 - 15 - images[25].getHeight()) + i * (3 + images[25].getHeight() / 6) + 2, images[30].getWidth() / 2, images[30].getHeight());
			// The arrow is drawn half a width left of its clip, so the clip shows the right half
			// of images[30].
			GameCanvas.graphics.drawImage(images[30], 130 - images[30].getWidth() / 2 + GameCanvas.frameCounter / 3 % 2, panelY + (panelHeight - panelHeight * 8 / 100 - 15 - images[25].getHeight()) + i * (3 + images[25].getHeight() / 6) + 2, 0);
		}

		drawEdgeOrnaments(innerX, panelY + panelHeight - 7 - images[48].getHeight() / 2, panelWidth - 14);
	}

	/**
	 * Message panel for GameEngine.focusKingdom: the lord's portrait and name above, and msg laid
	 * out in the lower area.
	 */
	public static void drawMessageDialog(String msg) {
		drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4, innerWidth, 55);
		fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4 + 55 + 4, innerWidth, panelHeight - (6 + images[22].getHeight() + 12 + 10 + 40 + 5));
		drawText("\u5e74\u7d42\u734e", panelX + (panelWidth - 3 * charWidth) / 2, panelY + pad + (images[22].getHeight() - fontHeight) / 2, 0);

		// generalTypes is indexed by kingdom id here, not by card type.
		Unit lord = generalTypes[GameEngine.focusKingdom.kingdomId];
		drawColoredBox(panelX + 37, panelY + pad + images[22].getHeight() + 4 + 9, headImages[lord.headImage].getWidth() + 2, headImages[lord.headImage].getHeight() + 2, 16153651);
		drawImage(headImages[lord.headImage], panelX + 38, panelY + pad + images[22].getHeight() + 4 + 10);
		drawText(lord.title, panelX + 37 + headImages[lord.headImage].getWidth() + 12, panelY + pad + images[22].getHeight() + 4 + 4 + 22, 0);

		// With scrollStep 0 the text still scrolls with frameCounter when it overflows.
		drawMultilineText(msg, innerX + 10, panelY + pad + images[22].getHeight() + 4 + 55 + 4 + 15, innerWidth - 20, panelHeight - (6 + images[22].getHeight() + 12 + 10 + 40 + 5) - 20, 0, 0);
	}

	/**
	 * Blinking arrows on all four screen edges, plus the full-width bottom ornaments.
	 */
	public static void drawFrameBorders() {
		GameCanvas.graphics.setClip(220 - GameCanvas.frameCounter / 3 % 2, (320 - images[30].getHeight()) / 2, images[30].getWidth() / 2, images[30].getHeight());
		GameCanvas.graphics.drawImage(images[30], 220 - images[30].getWidth() / 2 - GameCanvas.frameCounter / 3 % 2, (320 - images[30].getHeight()) / 2, 0);
		GameCanvas.graphics.setClip(20 - images[30].getWidth() / 2 + GameCanvas.frameCounter / 3 % 2, (320 - images[30].getHeight()) / 2, images[30].getWidth() / 2, images[30].getHeight());
		GameCanvas.graphics.drawImage(images[30], 20 - images[30].getWidth() / 2 + GameCanvas.frameCounter / 3 % 2, (320 - images[30].getHeight()) / 2, 0);
		GameCanvas.graphics.setClip((240 - images[17].getWidth()) / 2, 20 - images[17].getHeight() / 2 - GameCanvas.frameCounter / 3 % 2, images[17].getWidth(), images[17].getHeight() / 2);
		GameCanvas.graphics.drawImage(images[17], (240 - images[17].getWidth()) / 2, 20 - images[17].getHeight() / 2 - GameCanvas.frameCounter / 3 % 2, 0);
		GameCanvas.graphics.setClip((240 - images[17].getWidth()) / 2, 300 + GameCanvas.frameCounter / 3 % 2, images[17].getWidth(), images[17].getHeight() / 2);
		GameCanvas.graphics.drawImage(images[17], (240 - images[17].getWidth()) / 2, 300 - images[17].getHeight() / 2 + GameCanvas.frameCounter / 3 % 2, 0);
		drawEdgeOrnaments(0, 320 - images[48].getHeight() / 2, 240);
	}

	/**
	 * Draws images[56] centred horizontally at bannerY, which dropBanner moves.
	 */
	public static void drawCenteredBanner() {
		GameCanvas.graphics.setClip((240 - images[56].getWidth()) / 2, bannerY, images[56].getWidth(), images[56].getHeight());
		GameCanvas.graphics.drawImage(images[56], (240 - images[56].getWidth()) / 2, bannerY, 0);
	}

	/**
	 * Draws particles first, then the city animation centred at (120, 160) through a translation
	 * that is undone afterwards. The animation advances until its last frame and then stays there.
	 */
	public static void drawScene() {
		drawFallingParticles();
		GameCanvas.graphics.translate(120, 160);
		GameCanvas.graphics.setClip(-240, -320, 480, 640);
		Kingdom.cityImage.draw(GameCanvas.graphics);
		GameCanvas.graphics.translate(-120, -160);
		if( Kingdom.cityImage.currentFrame != Kingdom.cityImage.frameCount() - 1) {
			Kingdom.cityImage.update();
		}
	}

	/**
	 * On every even frame all 200 particles get new positions: x from 0 to 239 and y from 0 up to
	 * three times frameCounter, so the field spreads downward as frameCounter grows. Each particle
	 * draws one of four side-by-side frames of images[61], chosen at random on every call.
	 */
	public static void drawFallingParticles() {
		if(GameCanvas.frameCounter % 2 == 0) {
			for(int i = 0; i < particleX.length; ++i) {
				particleX[i] = randomRange(0, 240);
				particleY[i] = randomRange(0, GameCanvas.frameCounter * 3 + 1);
			}
		}

		for(int i = 0; i < particleX.length; ++i) {
			GameCanvas.graphics.setClip(particleX[i], particleY[i], images[61].getWidth() / 4, images[61].getHeight());
			GameCanvas.graphics.drawImage(images[61], particleX[i] - randomRange(0, 4) * images[61].getWidth() / 4, particleY[i], 0);
		}

	}

	/**
	 * The card index indexes both cardEventImages and cardTypes, so the two arrays must line up.
	 */
	public static void drawSelectedCard() {
		int value = 0;
		// The card frame images[65] is centred on screen, with the card picture centred over it.
		GameCanvas.graphics.setClip((240 - images[65].getWidth()) / 2, (320 - images[65].getHeight()) / 2, images[65].getWidth(), images[65].getHeight());
		GameCanvas.graphics.drawImage(images[65], (240 - images[65].getWidth()) / 2, (320 - images[65].getHeight()) / 2, 0);
		GameCanvas.graphics.setClip((240 - cardEventImages[GameEngine.selectedCard.index].getWidth()) / 2, (320 - cardEventImages[GameEngine.selectedCard.index].getHeight()) / 2, cardEventImages[GameEngine.selectedCard.index].getWidth(), cardEventImages[GameEngine.selectedCard.index].getHeight());
		GameCanvas.graphics.drawImage(cardEventImages[GameEngine.selectedCard.index], (240 - cardEventImages[GameEngine.selectedCard.index].getWidth()) / 2, (320 - cardEventImages[GameEngine.selectedCard.index].getHeight()) / 2, 0);
		// images[62] has 23 rows; armor picks the header row.
		GameCanvas.graphics.setClip((240 - images[65].getWidth()) / 2 + images[65].getWidth() - 7 - images[62].getWidth(), (320 - images[65].getHeight()) / 2 + 7, images[62].getWidth(), images[62].getHeight() / 23);
		GameCanvas.graphics.drawImage(images[62], (240 - images[65].getWidth()) / 2 + images[65].getWidth() - 7 - images[62].getWidth(), (320 - images[65].getHeight()) / 2 + 7 - cardTypes[GameEngine.selectedCard.index].armor * images[62].getHeight() / 23, 0);
		// armor 12 shows the current lord's flag; armor 13 shows two flags.
		if(cardTypes[GameEngine.selectedCard.index].armor == 12) {
			GameCanvas.graphics.setClip((240 - images[65].getWidth()) / 2 + 5, (320 - images[65].getHeight()) / 2 + 7, images[63].getWidth(), images[63].getHeight() / 7);
			GameCanvas.graphics.drawImage(images[63], (240 - images[65].getWidth()) / 2 + 5, (320 - images[65].getHeight()) / 2 + 7 - GameEngine.currentLord.kingdomId * images[63].getHeight() / 7, 0);
		} else if(cardTypes[GameEngine.selectedCard.index].armor == 13) {
			// Card 7 lists the other kingdom first; every other card lists the current one first.
			// Flags sit 64px apart.
			if(GameEngine.selectedCard.index != 7) {
				for(int flagSlot = 0; flagSlot < 2; ++flagSlot) {
					GameCanvas.graphics.setClip((240 - images[65].getWidth()) / 2 + 5 + flagSlot * 64, (320 - images[65].getHeight()) / 2 + 7, images[63].getWidth(), images[63].getHeight() / 7);
					GameCanvas.graphics.drawImage(images[63], (240 - images[65].getWidth()) / 2 + 5 + flagSlot * 64, (320 - images[65].getHeight()) / 2 + 7 - (flagSlot == 0 ? GameEngine.currentLord.kingdomId : GameEngine.focusKingdom.kingdomId) * images[63].getHeight() / 7, 0);
				}
			} else {
				for(int flagSlot = 0; flagSlot < 2; ++flagSlot) {
					GameCanvas.graphics.setClip((240 - images[65].getWidth()) / 2 + 5 + flagSlot * 64, (320 - images[65].getHeight()) / 2 + 7, images[63].getWidth(), images[63].getHeight() / 7);
					GameCanvas.graphics.drawImage(images[63], (240 - images[65].getWidth()) / 2 + 5 + flagSlot * 64, (320 - images[65].getHeight()) / 2 + 7 - (flagSlot == 0 ? GameEngine.focusKingdom.kingdomId : GameEngine.currentLord.kingdomId) * images[63].getHeight() / 7, 0);
				}
			}
		}

		// The footer label of images[62] is chosen by attackRange.
		GameCanvas.graphics.setClip((240 - images[65].getWidth()) / 2 + images[65].getWidth() - 7 - images[62].getWidth(), (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20, images[62].getWidth(), images[62].getHeight() / 23);
		GameCanvas.graphics.drawImage(images[62], (240 - images[65].getWidth()) / 2 + images[65].getWidth() - 7 - images[62].getWidth(), (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20 - cardTypes[GameEngine.selectedCard.index].attackRange * images[62].getHeight() / 23, 0);
		// attackRange 17, 18, 20 and 21 show the frame of images[52] for the selected city, and 22
		// shows the focus kingdom's flag.
		switch(cardTypes[GameEngine.selectedCard.index].attackRange) {
			case 17:
			case 18:
			case 20:
			case 21: 
				GameCanvas.graphics.setClip((240 - images[65].getWidth()) / 2 + 5 + 12, (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20, images[52].getWidth(), images[52].getHeight() / 57);
				// images[52] has 57 rows, indexed by the selected city's number.
				GameCanvas.graphics.drawImage(images[52], (240 - images[65].getWidth()) / 2 + 5 + 12, (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20 - GameEngine.selectedCity.cityIndex * images[52].getHeight() / 57, 0);
				break;
			case 22: 
				GameCanvas.graphics.setClip((240 - images[65].getWidth()) / 2 + 5, (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20, images[63].getWidth(), images[63].getHeight() / 7);
				GameCanvas.graphics.drawImage(images[63], (240 - images[65].getWidth()) / 2 + 5, (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20 - GameEngine.focusKingdom.kingdomId * images[63].getHeight() / 7, 0);

		}
		// Cards other than 3, 9 and 7 leave value at 0, so they show a zero.
		if(cardTypes[GameEngine.selectedCard.index].attackRange == 0 || cardTypes[GameEngine.selectedCard.index].attackRange == 19) {
			if(GameEngine.selectedCard.index == 3) {
				value = GameEngine.currentLord.lastCardGold;
			} else if(GameEngine.selectedCard.index == 9) {
				value = GameEngine.currentLord.lastStolenGold;
			} else if(GameEngine.selectedCard.index == 7) {
				value = GameEngine.currentLord.tollPrice;
			}

			// value is right-aligned 34 px inside the frame's right edge.
			drawDigitsRight(value, (240 - images[65].getWidth()) / 2 + images[65].getWidth() - (7 + 23) - 4, (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20 + 4, 0, images[1], GameCanvas.graphics);
		}

	}

	/**
	 * Event card for events[GameEngine.eventIndex]: the frame, the picture, the current lord's
	 * flag except for kinds 11, 12, 15 and 16, a label row chosen by pictureIndex, and the event
	 * name scrolling in white.
	 */
	public static void drawEventCard() {
		GameCanvas.graphics.setClip((240 - images[64].getWidth()) / 2, (320 - images[64].getHeight()) / 2, images[64].getWidth(), images[64].getHeight());
		GameCanvas.graphics.drawImage(images[64], (240 - images[64].getWidth()) / 2, (320 - images[64].getHeight()) / 2, 0);
		// Item pictures start at index 12 of cardEventImages, so level 0 maps to entry 12.
		GameCanvas.graphics.setClip((240 - images[64].getWidth()) / 2 + (images[64].getWidth() - cardEventImages[events[GameEngine.eventIndex].pictureIndex + 12].getWidth()) / 2, (320 - images[64].getHeight()) / 2 + 5, cardEventImages[events[GameEngine.eventIndex].pictureIndex + 12].getWidth(), cardEventImages[events[GameEngine.eventIndex].pictureIndex + 12].getHeight());
		GameCanvas.graphics.drawImage(cardEventImages[events[GameEngine.eventIndex].pictureIndex + 12], (240 - images[64].getWidth()) / 2 + (images[64].getWidth() - cardEventImages[events[GameEngine.eventIndex].pictureIndex + 12].getWidth()) / 2, (320 - images[64].getHeight()) / 2 + 5, 0);
		if(events[GameEngine.eventIndex].kind != 11 && events[GameEngine.eventIndex].kind != 12 && events[GameEngine.eventIndex].kind != 15 && events[GameEngine.eventIndex].kind != 16) {
			GameCanvas.graphics.setClip((240 - images[64].getWidth()) / 2 + (images[64].getWidth() - cardEventImages[events[GameEngine.eventIndex].pictureIndex + 12].getWidth()) / 2 + 3, (320 - images[64].getHeight()) / 2 + 4 + cardEventImages[events[GameEngine.eventIndex].pictureIndex + 12].getHeight() - 15, images[63].getWidth(), images[63].getHeight() / 7);
			GameCanvas.graphics.drawImage(images[63], (240 - images[64].getWidth()) / 2 + (images[64].getWidth() - cardEventImages[events[GameEngine.eventIndex].pictureIndex + 12].getWidth()) / 2 + 3, (320 - images[64].getHeight()) / 2 + 4 + cardEventImages[events[GameEngine.eventIndex].pictureIndex + 12].getHeight() - 15 - GameEngine.currentLord.kingdomId * images[63].getHeight() / 7, 0);
		}

		GameCanvas.graphics.setClip((240 - images[64].getWidth()) / 2 + images[64].getWidth() - 5 - images[62].getWidth(), (320 - images[64].getHeight()) / 2 + images[64].getHeight() - 21, images[62].getWidth(), images[62].getHeight() / 23);
		GameCanvas.graphics.drawImage(images[62], (240 - images[64].getWidth()) / 2 + images[64].getWidth() - 5 - images[62].getWidth(), (320 - images[64].getHeight()) / 2 + images[64].getHeight() - 21 - events[GameEngine.eventIndex].pictureIndex * images[62].getHeight() / 23, 0);
		// pictureIndex 0 to 3 show the event amount, 7 the lord's skipped turns, and 8 and 9 the
		// months left on the growth timer. Other pictures show no number.
		switch(events[GameEngine.eventIndex].pictureIndex) {
		case 0: 
		case 1: 
		case 2: 
		case 3: 
			drawDigitsRight(events[GameEngine.eventIndex].amount, (240 - images[64].getWidth()) / 2 + images[64].getWidth() - (5 + 23) - 5, (320 - images[64].getHeight()) / 2 + images[64].getHeight() - 21 + 3, 0, images[1], GameCanvas.graphics);
			break;
		case 7: 
			drawDigitsRight(GameEngine.currentLord.skipTurns, (240 - images[64].getWidth()) / 2 + images[64].getWidth() - (5 + 23) - 5, (320 - images[64].getHeight()) / 2 + images[64].getHeight() - 21 + 3, 0, images[1], GameCanvas.graphics);
			break;
		case 8: 
		case 9: 
			drawDigitsRight(GameEngine.growthMonthsLeft, (240 - images[64].getWidth()) / 2 + images[64].getWidth() - (5 + 23) - 5, (320 - images[64].getHeight()) / 2 + images[64].getHeight() - 21 + 3, 0, images[1], GameCanvas.graphics);
		}

		// 16777215 is 0xFFFFFF, so the name scrolls in white below the picture.
		drawWrappedText(images[64].getWidth() - 14, 25, events[GameEngine.eventIndex].name, (240 - images[64].getWidth()) / 2 + 7, ((320 - images[64].getHeight()) / 2 + 4 + cardEventImages[events[GameEngine.eventIndex].pictureIndex + 12].getHeight()) + 3 + (22 - fontHeight) / 2 + 3, 1, 16777215);
	}

	// The sheet is two columns of ten rows; frame 10..19 of each 20 uses the right column
	public static void drawHalfFrameSprite(Image img, int x, int y, int frame) {
		// The clip is half the width and a tenth of the height. Frame 45 becomes 5, left column
		// row 5; frame 17 takes the right column, row 7.
		GameCanvas.graphics.setClip(x, y, img.getWidth() / 2, img.getHeight() / 10);
		GameCanvas.graphics.drawImage(img, (frame % 20) / 10 > 0 ? x - img.getWidth() / 2 : x, y - (frame % 20) % 10 * img.getHeight() / 10, 0);
	}

	/**
	 * Stage intro for the first party member: images[80 + storyLordIndex] at the top-left over a
	 * background fill, with the stage text scrolling vertically below it.
	 */
	public static void drawStartScreen() {
		GameCanvas.fillBackground(0);
		GameCanvas.graphics.setClip(0, 0, images[GameEngine.storyLordIndex + 80].getWidth(), images[GameEngine.storyLordIndex + 80].getHeight());
		GameCanvas.graphics.drawImage(images[GameEngine.storyLordIndex + 80], 0, 0, 0);
		Kingdom character = (Kingdom)GameEngine.party.elementAt(0);
		// Text fills the space below the scene image with a 10px gap, and stageIndex must be a
		// valid index into defeatTexts.
		drawWrappedText(230, 320 - images[GameEngine.storyLordIndex + 80].getHeight() - 20, character.defeatTexts[GameCanvas.stageIndex], 5, images[GameEngine.storyLordIndex + 80].getHeight() + 10, 0, 16777215);
		drawEdgeOrnaments(0, 320 - images[48].getHeight() / 2, 240);
	}
}
