import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Drawer {
	static short width,height , x , y , insideX , insideW ; 
	
	
	
	
	public static UnitInfo[] cardTypes ; 
	public static Unit[] cardTypes2 ; 
	public static Panel[] armies ; 
	public static ItemInfo[] cities ; 
	public static Random random = new Random( ) ; 
	static Image[] images ;
	static Image[] iconImages; 
	static Image[] cardImages ; 
	static Image[] cardImages2 ; 
	static Kingdom[] locations ; 
	static Unit[] generals ; 
	static int visibleCount , highlightInset , rowOffset ; 
	
	
	static final Font textFont = Font.getFont( 0 , 0 , Font.SIZE_SMALL ); 
	static final byte fontHeight =( byte ) textFont.getHeight( ) ; 
	/**
	 * Measured with a full-width character, so all wrapping assumes every character is that wide.
	 */
	static final byte charWidth = ( byte ) textFont.charWidth( '正' ); 
	static final byte rowHeight = ( byte ) (  fontHeight + 2 ) ; 
	
	

	
	
	
	


	
	
	static short scrollOffsetValue ; 
	static int scrollPosition ;

	

	static String[ ] mainMenuItems={"存儲進度","讀取進度","遊戲設置","退出遊戲"};
	static String[ ] infoMenuItems={"關卡資訊","主公資訊","武將資訊","城池資訊","查看地圖"};
	static String pressAnyKeyText = "請按任意鍵繼續遊戲";
	/**
	 * These three tables have sixteen entries, the same count as cityNames.
	 */
	static int[ ] durations = new int[ ] {4,4,4,4,4,4,4,4,4,4,4,4,4,4,4,4};;
	static int[ ] groupIds = new int[ ] {0,0,0,0,1,1,1,1,1,2,2,2,2,2,2,2};
	static int[ ] costs = new int[ ] {5,7,8,8,10,12,9,9,10,13,8,10,10,13,15,19};
	static String[ ] cityNames={"青州","華南","涼州","江南","關中","華東","漢中","荊南","交州","幽州","赤壁","華北","合肥","塞北","遼東","華中"};
	static String[ ] labels={"佔領所有城池","消滅所有主公"};
	static String[ ] helpTexts={"遊戲簡介：","　　《富甲天下之三國明星大賽》是官方授權正式移植當紅PC遊戲富甲天下於手機版，有著清新的畫風與幽默的對白，使您在任何時候都能保持輕鬆的心態。不同於其他同類遊戲，本遊戲的核心是戰鬥，將能帶給您更加刺激的感受。","模式介紹：","劇情模式：在劇情模式中，能夠在曹操，劉備，孫權三位主公中挑選一位進行遊戲，每位主公各有一段屬於自己的故事劇情，搞怪逗趣，一定逗得您合不攏嘴。自由模式：在自由模式中，您能夠從七位個性鮮明的主公中選擇一位，自由選擇關卡與勝利方式來進行遊戲。","設施介紹：","聚賢莊：分為會試堂與養生堂。會試堂：能夠在此招募到武將，極品武將一定逃不出您的法眼。養生堂：存放閒置的武將，當主公攜帶武將超過上限時，其餘的武將會修養于此，可以將武將在養生堂與本隊之間調度。卡片屋：能夠在此購買到各種卡片。募兵處：根據選擇武將的武力值能夠招募到更多士兵。城池：每年能夠創造收入，並且在對方主公進入時能夠收取不菲的過路費","戰鬥介紹：","在和敵方主公重合或者進入敵方城池選擇闖關後，會觸發戰鬥事件。在戰鬥中，兩位主公將派出3位武將進行PK，根據地形的不同來選派武將，武將的實力決定著該場戰鬥主公能派出的兵力與軍團攻擊力，勝利方能大大打擊對方的士氣喲~","每位主公都有其自身的特性：","曹操在戰鬥中能帶領更多兵力。劉備在募兵處能招募更多士兵。孫權的武將升級更快。張角遭遇戰失敗不會損失銀兩。董卓在買卡片和武將時價格更優惠。呂布在戰鬥中的攻擊更高。龍翠公主所佔領的城池發展更迅速。","主公滅亡條件：","遊戲以戰鬥的勝負作為核心，戰鬥中失敗方在沒有銀兩和武將作為賠付後則默認為該主公滅亡。","操作說明：","左軟鍵：執行操作。*鍵/5：確定選擇。方向鍵/2，8，4，6：選擇。右軟鍵/#鍵：返回"};
	static String[ ] aboutTexts=new String[ ]{"富甲天下mobile","三國明星大賽","範例軟體工作室","2009榮譽發行","Version 1.0"};
	

	/**
	 * Sizes the four arrays below once; changing it later does not resize them.
	 */
	public static byte recordCount = 6 ; 
	static byte labelIndex ; 
	static byte[  ] recordFirstBytes = new byte[recordCount]; 
	static byte[  ] recordFlags = new byte[recordCount]; 
	static byte[  ] buffer = new byte[recordCount]; 
	static byte[ ][ ] recordPairs = new byte[recordCount][2]; 
	
	
	static String[] noFriendsText = {"不知道今天能不能找到個聰明的跟班。"} ;
	static String[] messages={"主公又來抓炮灰了？","小女子只賣卡片不賣身，主公請自重！"} ;
	static short[ ][ ][ ] mapTerrain = { 
		{{36} ,{17,43} ,{0} ,{0} ,{0} ,{27,34} ,{0} ,{7,37,48} ,{-1} ,{0}},
		{{53} ,{21,38} ,{0} ,{0} ,{0} ,{0} ,{41,51} ,{48,14,3} ,{-1} ,{0}} , 
		{{56} ,{24,32} ,{0} ,{0} ,{0} ,{0} ,{25,5} ,{0} ,{1,0,2} ,{0}}}; 
	static short[ ][ ][ ] mapRoads = { 
		{{99} ,{99} ,{4} ,{-1} ,{3} ,{99} ,{6} ,{99} ,{99} ,{-1}},
		{{99} ,{99} ,{4} ,{-1} ,{0} ,{0} ,{99} ,{99} ,{99} ,{-1}},
		{{99} ,{99} ,{4} ,{3} ,{0} ,{6} ,{99} ,{0} ,{99} ,{-1}}}; 
	static String resPrefix = "rm" ; 
	
	static byte lastKey = 0 ; 
	static byte lastAction = 0 ; 
	
	static int bannerY ; 
	
	
	
	
	

	
	
	
	static int cityCounter ; 
	
	
 	static int textPages ; 
 	static boolean isPaused=false;
	

	
	
	
	
	
	static int[ ] particleX = new int[200 ] ; 
	static int[ ] particleY = new int[200] ; 
	
	
	

	
	
	
	

	
	/**
	 * Returns null when the resource cannot be read.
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
	
	public static int countDigits( int n ){ 
		int i = 0 , count = 0 ; 
		while( n > 0 ){ 
			n /= 10 ; 
			count ++ ; 
			
		}
		// Zero and negative n both count as one digit.
		if( count == 0 ) count ++ ; 
		return count ; 
	}
	
	// The digit image is a strip of ten glyphs: 1 to 9, then 0.
	public static void drawDigitsRight( int n , int x , int y , int interval , Image image , Graphics g ){ 
		int count = 0 , imageWidth = image.getWidth( ) / 10 , imageHeight = image.getHeight( ) ; 
		int digit ; 
		if( n == 0 ){ 
			g.setClip( x - imageWidth , y , imageWidth , imageHeight );
			g.drawImage( image , x - imageWidth - 9 * imageWidth  , y , 20 );  
		}else{ 
			while( n > 0 ){ 
				digit = n % 10 ; 
				n /= 10 ; 
				x -= imageWidth + interval ; 
				g.setClip( x , y , imageWidth , imageHeight );
				if( digit != 0 )  g.drawImage( image , x - ( digit - 1 ) * imageWidth  , y , 20 );  
				else  g.drawImage( image , x - 9 * imageWidth ,y , 20 );  
				count ++ ; 
			}
			
		}
	}
	
	public static void drawDigitsLeft( int n , int x , int y , int interval , Image image , Graphics g ){ 
		int digit , imageWidth = image.getWidth( ) / 10 , imageHeight = image.getHeight( ) ; 
		int count = countDigits( n );  
		if( n == 0 ){ 
			g.setClip(  x , y ,  imageWidth , imageHeight );
			g.drawImage( image , x - 9 * imageWidth  , y  , 0 );
		}else{ 
			// Starts past the last digit and walks left, so the most significant digit ends up at
			// the original x (with interval 0: three digits of width 8 start at x+24).
			x += ( count + interval ) * imageWidth ; 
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
	 * Returns |dy|*1000/|dx|: (0,0) to (4,2) gives 500. A vertical line returns 10000.
	 */
	public static int computeSlope( int x1 , int y1 , int x2 , int y2 ){ 
		int result = 0 ; 
		if( x2 == x1 )
			return 10000 ; 
		else 
			return Math.abs( y2 - y1 ) * 1000 / Math.abs( x2 - x1 ) ; 
		
	}
	
	public static int computeDistance( int x1 , int y1 , int x2 , int y2 ){ 
		int distance = 0 ; 
		// Truncated: (0,0) to (3,4) gives 5.
		distance = ( int ) Math.sqrt( ( y2 - y1 ) * ( y2 - y1 ) + ( x2 - x1 ) * ( x2 - x1 ) ) ; 
		return distance ; 
	}
	
	public static int divide( int a , int b ){ 
		int result = 0 ; 
		result = a / b ; 
		return result ; 
	}
	
	/**
	 * Result runs from min to max-1; max must exceed min.
	 */
	public static int randomRange( int min , int max ){ 
		int r = random.nextInt( ) ;
		if( r < 0 ) r = -r ; 
		return r % ( max - min ) + min ; 
	}
	
	public static void computeVelocity( int x1 , int y1 , int x2 , int y2 , int velocity ){
		// Equal points give distance 0 and an ArithmeticException here, so callers must pass
		// distinct points.
		GameEngine.velocityX = velocity * ( x2 - x1 ) / computeDistance( x1 , y1 , x2 , y2);   
		GameEngine.velocityY = velocity * ( y2 - y1 ) / computeDistance( x1 , y1 , x2 , y2);  
	}
	
	/**
	 * Area height 100 with item height 30 gives 3 visible rows and a row offset of 5; the inset
	 * centres the item and never goes below 0.
	 */
	public static void computePaging( int areaWidth , int areaHeight , int itemWidth , int itemHeight ){ 
		visibleCount = areaHeight / itemHeight ; 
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
                scrollPosition += 3 ; 
                // scrollPosition is shared by both modes; textPages is set by drawMultilineText
                // just above, so the wrap length follows the current text.
                scrollPosition %= height + textPages * fontHeight ; 
            	break ; 
            case 1: 
		        GameCanvas.graphics.setColor( color ) ; 
				GameCanvas.graphics.setFont( textFont ) ; 
				GameCanvas.graphics.setClip( x , y , width , height ) ; 
				// Text enters from the right edge and moves left 2 pixels per call; it wraps only
				// after width plus full text width, once it has fully left the box.
				GameCanvas.graphics.drawString( string , x + width - scrollPosition , y , 0 );
			   	scrollPosition += 2 ; 
                scrollPosition %= width + string.length( ) * charWidth ; 
             	break;
            default:
                break;
        }
			
		}
		
	}
	
	
	
	public static void drawMultilineText( String string , int x , int y , int width , int height , int color , int scrollStep ){ 
		int inset = 0 ;
		GameCanvas.graphics.setColor( color ) ; 
		GameCanvas.graphics.setFont( textFont ) ; 
		int lineLength ;
		lineLength =  width / charWidth ;
		inset = ( width - lineLength * charWidth ) / 2 ; 
		int stringLength ; 
		stringLength = string.length( ) ; 
		// One more than the full lines, so an exact multiple gets an empty last line. width below
		// charWidth makes lineLength 0 and this divides by zero.
		textPages = string.length( ) / lineLength + 1 ; 
		int textHeight = fontHeight + 3 ; 
		int lineCount = ( height - 3 )  / textHeight ; 
		int padding = ( height - textHeight * lineCount ) / 2 ; 
		int dy = 0 ; 
		// Scrolling happens only when the text has more lines than fit; otherwise lines stay put.
		if( textPages > lineCount ) dy = 1 ; 
		// frameCounter advances only on screen state 7, so elsewhere overflowing text stays
		// frozen.
		if( GameCanvas.screenState == 7 )
		GameCanvas.frameCounter += 2 ; 
		else GameCanvas.frameCounter = GameCanvas.frameCounter ; 

		// Resets once the last line has scrolled past the top, restarting from the bottom.
		GameCanvas.frameCounter = GameCanvas.frameCounter > textHeight * textPages + height ? 0 : GameCanvas.frameCounter ; 
		
		GameCanvas.graphics.setClip( x + inset, y , width - inset * 2 , height );

		for( int i = 0 ; i < textPages ; i ++ ){
	    	GameCanvas.graphics.drawSubstring( string , lineLength * i , i < textPages - 1 ? lineLength : stringLength - lineLength * i  , x + inset , y + padding + i * textFont.getHeight( ) + ( height - GameCanvas.frameCounter ) * dy , 0 ); 
	    }
		
	}
	
	
	
	public static void drawText( String text , int x , int y , int color ){ 
		GameCanvas.graphics.setColor( color ) ; 
		GameCanvas.graphics.setFont( textFont ) ; 
		// Resets the clip to the full 240x320 screen, since the other text methods leave a narrow
		// clip behind.
		GameCanvas.graphics.setClip( 0 , 0 , 240 , 320 ); 
		GameCanvas.graphics.drawString( text , x , y , 0 );
	}
	
	// Pads each separator with spaces up to the end of its line.
	public static String wrapText( String text , int lineWidth , char separator ){ 
		int line_length = lineWidth / charWidth , count = 0 ; 
		String str = "" ; 
		for( int i = 0 ; i < text.length( ) ; i ++ ){ 
			str += text.charAt( i ) ; 
        	if( text.charAt( i ) == separator ){
        		// count is the column in characters; with 10 per line and a separator at column 3,
        		// seven spaces follow it.
        		int space = line_length - count % line_length ; 
        		count += space ; 
        		for( int j = 0 ; j  < space ; j ++	 )
        			str += " " ;  
        	}
        	count ++ ; 
        }
		return str ; 
	}
	
	   public static void drawTextBlock( String text , int x , int y , int lineWidth , int lineHeight , int color ){
	        int inset = 0 , textHeight , lineLength , textLength , lineCount , padding  ;
	        GameCanvas.graphics.setColor( color ) ; 
	        GameCanvas.graphics.setFont( textFont ) ; 
	        lineLength =  lineWidth / charWidth ;
	        inset = ( lineWidth - lineLength * charWidth ) / 2 ; 
	        textLength = text.length( ) ; 
	        textPages = text.length( ) / lineLength + 1 ; 
	        textHeight = fontHeight + 3 ; 
	        lineCount = ( lineHeight - 3 )  / textHeight ; 
	        padding = ( lineHeight - textHeight * lineCount ) / 2 ; 
	        // Clips to whole lines only; text beyond lineCount lines is cut off, never scrolled.
	        GameCanvas.graphics.setClip( x + inset, y + padding , lineWidth - inset * 2 , lineCount * textHeight );
	            for( int i = 0 ; i < textPages ; i ++ ){
	            	GameCanvas.graphics.drawSubstring( text , lineLength * i , i < textPages - 1 ? lineLength : textLength - lineLength * i  , x + inset , y + padding + i * textFont.getHeight( ) , 0 );
	            }
	        }


	   public static void drawTextLine( String text , int x , int y , int color , int anchor ){ 
			GameCanvas.graphics.setColor( color ) ; 
			GameCanvas.graphics.setFont( textFont ) ; 
			GameCanvas.graphics.setClip( 0 , 0 , 240 , 320 ); 
			GameCanvas.graphics.drawString( text , x , y ,anchor );
		}
}
