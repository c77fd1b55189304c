/*
 * Draws and runs the menu screens of a fixed 240x320 portrait game: main menu, options, help
 * pages, mode and sub-mode choice, the reset prompt and the info pop-up. currentScreen picks the
 * active screen. layoutMainMenu or layoutSubMenu fills parallel per-item arrays and hands each
 * item to midlet.mainGrid or midlet.levelLayout. Pointer events go to one of those two layouts
 * unless an ad band was pressed. Release only sets static flags, so the choice is acted on by
 * handleSelection during the next paint, which switches screens or displayables. When ads are on,
 * showNotify starts a one-second timer whose onTick repaints and counts toward an ad refresh.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import unnamed.DeviceSupport;

/**
 * Canvas that owns menu layout, drawing, touch routing and menu actions; it also answers the OK
 * command of its own error alert.
 */
public final class MenuCanvas extends Canvas implements CommandListener 
{
	/**
	 * Shared application object; this class reads and writes its grids, images, grid bounds, mode
	 * and tier, and switches the display through it.
	 */
	StartMidlet midlet;
	
	/**
	 * Fixed logical size; sizeChanged treats any other reported size as unsupported, and layout
	 * positions are derived from these two values.
	 */
	int screenHeight = 320;
	int screenWidth = 240;

    private Alert errorAlert;
    private Command okCommand;
    
    /**
     * Each check in this class compares currentScreen with these elements using ==, so
     * currentScreen must be set to an element of this array itself; an equal string built
     * elsewhere would match no branch.
     */
    public String screenNames[] = {"menuScreen", "optionScreen", "HelpTutorialScreen", "HelpTutorialLastScreen",
            "ModeScreen", "Sub Mode Screen", "ResetScreen","InfoScreen"};
	/**
	 * Set to null once a game mode is picked; paint then falls through to its final branch, and
	 * countItems leaves itemCount unchanged.
	 */
	public String currentScreen;

    /**
     * Label of the item acted on, compared in handleSelection by reference against string
     * literals; cleared after each handled action and on drag.
     */
    private String selectedLabel;
    /**
     * itemLabels, itemIds, itemX, itemY and the four image arrays below are parallel arrays
     * indexed by item; only the first itemCount entries are passed on, and the main menu's maximum
     * of 6 sets their length.
     */
    private String[]  itemLabels;
    private int itemCount;
    private int[] itemIds;
    private int[] itemX;
    private int[] itemY;
	/**
	 * One tenth of screenHeight (32) once the constructor ends; used as a spacing step in layouts.
	 */
	protected int unit;
	/**
	 * Per item, A and B are the two images given to configure, often the same image; C is a
	 * background image or null. Every assignment in setupItems sets D to null.
	 */
	private Image[] itemImagesA, itemImagesB, itemImagesC, itemImagesD;
	/**
	 * Toggled by the Sound and Viberation items; handleSelection reads the sound flag through
	 * midlet.mainMenu before playing the tap sound.
	 */
	protected boolean soundEnabled, vibrationEnabled;

    private ImageBank imageBank;

    /**
     * Help page shown on the first help screen, an index into imageBank.helpImages from 0 to 3;
     * page 4 belongs to the last help screen.
     */
    protected int pageIndex = 0;

    /**
     * Set when the About item opens the about view.
     */
    public boolean aboutShown = false;
    
    /**
     * This holds the bottom ad's height and topMargin holds the top ad's height, each capped at
     * 30. The paint and pointer code relies on that pairing.
     */
    protected int bottomMargin = 30;
    protected int topMargin = 30;

    /**
     * Top and bottom ad band positions, computed in paint and tested in pointerPressed; they stay
     * 0 until a paint with ads enabled.
     */
    private int hitTop = 0;
    private int hitBottom = 0;
    /**
     * True while the device reports a size other than 240x320; paint then shows only the rotate
     * message.
     */
    private boolean unsupportedSize = false;
    
    /**
     * Last release point; -100 and -10 are off-screen values meaning no touch.
     */
    private int touchX;
    private int touchY;
    /**
     * Static flags set together in pointerReleased and cleared after paint runs handleSelection;
     * showNotify also clears them.
     */
    public static boolean touchPending = false;
    public static boolean actionPending = false;

    /**
     * Ticks since the last ad refresh; reset to 0 when it reaches DeviceSupport.getRefreshTicks().
     */
    private int tickCount = 0;
	
	/**
	 * Null while stopped; startTimer creates it at most once until stopTimer clears it.
	 */
	private Timer refreshTimer;

	/**
	 * Sets up full-screen mode, the error alert and the item arrays, and gives the midlet first
	 * grid bounds. layoutMainMenu must run before the first paint, because it fills the item
	 * arrays and the margins.
	 */
	public MenuCanvas(StartMidlet midlet, ImageBank imageBank) 
	{
	    super();
	    setFullScreenMode(true);
		this.midlet = midlet;
		this.imageBank = imageBank;

        // The alert is shown when an unlock item is chosen but purchase is unavailable; its OK
        // command comes back to commandAction, which redisplays this canvas.
        okCommand = new Command("Ok", Command.OK, 1);
        errorAlert  = new Alert(null, "The link is not available right now. Please try again later.", 
                null, AlertType.ERROR);
        errorAlert.addCommand(okCommand);
        errorAlert.setCommandListener(this);

        // Capacity 6 matches the largest itemCount, six items on the main menu when purchase and
        // free apps are both available.
        itemLabels = new String[6];
		itemIds = new int[6];
        itemX = new int[6];
        itemY = new int[6];
        itemImagesC = new Image[6];
        itemImagesD = new Image[6];
        itemImagesB = new Image[6];
        itemImagesA = new Image[6];
        
        aboutShown = false;
		// unit is assigned only after these lines, so these bounds use 0 for it; layoutMainMenu
		// computes them again once unit is 32.
		if(DeviceSupport.isAdEnabled()){
			midlet.gridBottom = screenHeight-(bottomMargin + midlet.images.resetBackSImage.getHeight());
			midlet.gridTop = topMargin + midlet.images.levelNameImage.getHeight() + 7*unit/10;
		}
		else{
			midlet.gridBottom = screenHeight-midlet.images.resetBackSImage.getHeight();
			midlet.gridTop = midlet.images.levelNameImage.getHeight() + unit/2;
		}
        
		// 320/10 = 32.
		unit = (screenHeight/10);
        soundEnabled = true;
        vibrationEnabled = true;
        System.out.println("end of menu canvas constructor");
	} 
	
	/**
	 * Example: rotation reports 320x240, so hideNotify stops the ad timer and paint shows the
	 * turn-to-portrait message; going back to 240x320 calls showNotify, which restarts it and
	 * clears pending touches.
	 */
	public final void sizeChanged(int w, int h){
		if(w!=screenWidth || h!=screenHeight)
		{
			hideNotify();
			unsupportedSize = true;
		}
		else
		{
			showNotify();
			unsupportedSize = false;
		}
	}
	
	/**
	 * Caps the ad margins, recomputes the grid bounds, rebuilds the item arrays for currentScreen
	 * and loads them into mainGrid. Call it after changing currentScreen, because setupItems
	 * positions depend on the new screen and the margins.
	 */
	public final void layoutMainMenu() 
	{
		// Each margin is the ad height capped at 30: a 50-pixel bottom ad gives 30, a 20-pixel one
		// gives 20. Without ads both are 0, so paint and pointerPressed see empty bands.
		if(DeviceSupport.isAdEnabled()){
			if(DeviceSupport.getBottomAdHeight()>30){
				bottomMargin = 30;
			}
			else{
				bottomMargin = DeviceSupport.getBottomAdHeight();
			}
			if(DeviceSupport.getTopAdHeight()>30){
				topMargin = 30;
			}			
			else{
				topMargin = DeviceSupport.getTopAdHeight();
			}
		}
		else{
			bottomMargin = 0;
			topMargin = 0;
		}

		// Example with ads and 30-pixel margins: gridBottom = 320 - (30 + back image height) and
		// gridTop = 30 + level name height + 7*32/10, which is 22. Without ads the top step is
		// 32/2 = 16.
		if(DeviceSupport.isAdEnabled()){
			midlet.gridBottom = screenHeight-(bottomMargin + midlet.images.resetBackSImage.getHeight());
			midlet.gridTop = topMargin + midlet.images.levelNameImage.getHeight() + 7*unit/10;
		}
		else{
			midlet.gridBottom = screenHeight - midlet.images.resetBackSImage.getHeight();
			midlet.gridTop = midlet.images.levelNameImage.getHeight() + unit/2;
		}

    	// countItems must run before setupItems, whose id loop and position code depend on
    	// itemCount.
    	countItems();
        setupItems();
       
        for(int i = 0; i < itemCount; i++) 
        {
        	midlet.mainGrid.configure(itemLabels[i], itemIds[i], itemImagesC[i], itemImagesD[i], itemImagesB[i], itemImagesA[i], itemX[i], itemY[i]);
        }
        // finishLayout follows all configure calls, so the grid sees the full item set before it
        // finishes.
        midlet.mainGrid.finishLayout();
        
        // Off-screen pointer values keep a touch from the old screen from selecting an item in the
        // new layout.
        touchX = -100;
        touchY = -100;
        midlet.mainGrid.pointerX = -100;
        midlet.mainGrid.pointerY = -100;
	}

	/**
	 * Same as layoutMainMenu, but it fills midlet.levelLayout, the layout that takes touches on
	 * the reset and info screens. It does not recompute margins or grid bounds, so it relies on
	 * values set by an earlier layoutMainMenu.
	 */
	public final void layoutSubMenu() 
	{
    	countItems();
        setupItems();

        for(int i = 0; i < itemCount; i++) 
        {
        	midlet.levelLayout.configure(itemLabels[i], itemIds[i], itemImagesC[i], itemImagesD[i], itemImagesB[i], itemImagesA[i], itemX[i], itemY[i]);
        }
        
        midlet.levelLayout.finishLayout();
        
        touchX = -100;
        touchY = -100;
        midlet.levelLayout.pointerX = -100;
        midlet.levelLayout.pointerY = -100;
	}

	/**
	 * Sets itemCount from currentScreen. On the main menu: purchase and free apps give 6; purchase
	 * alone gives 5; free apps alone gives 5 with ads and 4 without; neither gives 4 with ads and
	 * 3 without. The extra item with ads is the unlock button. These counts must match the items
	 * setupItems fills.
	 */
	private void countItems() 
	{
		if(currentScreen == screenNames[0]){
			if(DeviceSupport.isPurchaseAvailable() && DeviceSupport.isFreeAppsAvailable()) 
			{
				itemCount = 6;
			}
			else if(DeviceSupport.isPurchaseAvailable() && !DeviceSupport.isFreeAppsAvailable()) 
			{
				itemCount = 5;
			}
			else if(!DeviceSupport.isPurchaseAvailable() && DeviceSupport.isFreeAppsAvailable()) 
			{
				if(DeviceSupport.isAdEnabled()){
					itemCount = 5;
				}
				else{
					itemCount = 4;					
				}
			}
			else{
				if(DeviceSupport.isAdEnabled()){
					itemCount = 4;
				}
				else{
					itemCount = 3;									
				}
			}
		}
		else if(currentScreen == screenNames[1]){
			itemCount = 4;
		}
		else if(currentScreen == screenNames[2]){
			itemCount = 2;
		}
		else if(currentScreen == screenNames[3]){
			itemCount = 1;
		}
		else if(currentScreen == screenNames[4]){
			itemCount = 4;
		}
		else if(currentScreen == screenNames[5]){
			itemCount = 3;
		}
		else if(currentScreen == screenNames[6]){
			itemCount = 2;
		}
		else if(currentScreen == screenNames[7]){
			if(DeviceSupport.isAdEnabled()){
				itemCount = 2;
			}
			else{
				itemCount = 1;
			}
		}
	}

	/**
	 * Fills labels, images and centre positions for currentScreen. Each item's id is its index,
	 * and entries beyond itemCount keep values from earlier screens but are never passed on.
	 */
	private void setupItems() 
	{	
        for(int i = 0; i < itemCount; i++) 
        {
            itemIds[i] = i;
        }

        // Exit, Play and Options always take indices 0 to 2; the purchase and free-apps flags
        // decide what goes into indices 3 to 5.
        if(currentScreen == screenNames[0]){
            itemLabels[0] = "Exit"; itemLabels[1] = "Play"; itemLabels[2] = "Options";
            
            itemImagesB[0] = itemImagesA[0] = imageBank.exitImage;
            itemImagesA[1] = imageBank.playImages[0]; itemImagesB[1] = imageBank.playImages[1];
            itemImagesA[2] = imageBank.optionImages[0]; itemImagesB[2] = imageBank.optionImages[1];
            
            itemImagesC[0] = imageBank.buttonBgImage;
            itemImagesC[2] = itemImagesC[1] = null;
            itemImagesD[2] = itemImagesD[1] = itemImagesD[0] = null;
            
            itemX[0] = imageBank.buttonBgImage.getWidth()/2;
            itemX[1] = screenWidth/2;
            // 24*240/100 = 57, the left column also used by Skip and Yes.
            itemX[2] = 24*screenWidth/100;
            
            itemY[0] = 15*midlet.mainMenu.screenHeight/100; 
            // Play sits below centre by twice the Exit image height less 5: 160 + 2*h - 5.
            itemY[1] = screenHeight/2+(2*itemImagesB[0].getHeight())-5;
            itemY[2] = 3*screenHeight/4-itemImagesB[2].getHeight()/2;

            if(DeviceSupport.isPurchaseAvailable()) 
            {
                itemLabels[3] = "UnlockApp"; itemLabels[4] = "Remove Ads";
                itemImagesA[3] = imageBank.unlock1Image; itemImagesB[3] = imageBank.unlock3Image;
                itemImagesB[4] = itemImagesA[4] = imageBank.removeAdsImage; 

                itemImagesC[3] = null;
                itemImagesC[4] = imageBank.buttonBgImage;
                itemImagesD[4] = itemImagesD[3] = null;

                // Midpoint between the Options column and the right column: (57 + 200)/2 = 128.
                itemX[3] = (itemX[2]+5*screenWidth/6)/2;
                itemX[4] = 3*screenWidth/4;

                itemY[3] = 3*screenHeight/4-itemImagesB[3].getHeight()/2;
                // 27*320/100 - 15 = 86 - 15 = 71.
                itemY[4] = 27*screenHeight/100-15;

                if(DeviceSupport.isFreeAppsAvailable()){
                    itemLabels[5] = "Free Apps";
                    itemImagesA[5] = imageBank.moreAppImages[0]; itemImagesB[5] = imageBank.moreAppImages[1];

                    itemImagesC[5] = null;
                    itemImagesD[5] = null;

                    itemX[5] = 5*screenWidth/6;

                    itemY[5] = 3*screenHeight/4-itemImagesB[5].getHeight()/2;
                }
                else{
                    // Without Free Apps, UnlockApp moves from the middle (128) to the right column
                    // at 5*240/6 = 200.
                    itemX[3] = 5*screenWidth/6;
                }
            }
            else if(!DeviceSupport.isPurchaseAvailable() && 
                    DeviceSupport.isFreeAppsAvailable()) 
            {
            	itemLabels[3] = "Free Apps";
                itemImagesA[3] = imageBank.moreAppImages[0]; itemImagesB[3] = imageBank.moreAppImages[1];

                itemImagesC[3] = null;
                itemImagesD[3] = null;

                itemX[3] = 5*screenWidth/6;

                itemY[3] = 3*screenHeight/4-itemImagesB[3].getHeight()/2;
                // UnlockApp appears here only with ads, which matches the count of 5 with ads and
                // 4 without.
                if(DeviceSupport.isAdEnabled()){
                	itemLabels[4] = "UnlockApp";
                    itemImagesA[4] = imageBank.unlock1Image; itemImagesB[4] = imageBank.unlock3Image;
                    
                      itemImagesC[4] = null;
                      itemImagesD[4] = null;
                           
                      itemX[4] = (itemX[2]+5*screenWidth/6)/2;      
                      itemY[4] = 3*screenHeight/4-itemImagesB[4].getHeight()/2;
                }
            }
            else {
            	// With neither purchase nor free apps, index 3 is UnlockApp only when ads are on;
            	// otherwise the menu has just the first three items.
            	if(DeviceSupport.isAdEnabled()){
            		itemLabels[3] = "UnlockApp";
                    itemImagesA[3] = imageBank.unlock1Image; itemImagesB[3] = imageBank.unlock3Image;
                    
                    itemImagesC[3] = null;
                    itemImagesD[3] = null;
                         
                    itemX[3] = (itemX[2] + 5*screenWidth/6)/2;        
                    itemY[3] = 3*screenHeight/4-itemImagesB[3].getHeight()/2;
            	}
            }
        }
        else if(currentScreen == screenNames[1]){
        	itemLabels[0] = "Sound"; itemLabels[1] = "Viberation"; itemLabels[2] = "About";
        	itemLabels[3] = "Main Menu";
        	
            itemImagesC[3] = itemImagesC[2] = itemImagesC[1] = itemImagesC[0] = imageBank.buttonBgImage;
            itemImagesD[3] = itemImagesD[2] = itemImagesD[1] = itemImagesD[0] = null;
        	
        	// The Sound and Vibration icons follow the current flags, so a toggle shows up after
        	// handleSelection lays this screen out again.
        	if(soundEnabled) 
            {
                itemImagesB[0] = itemImagesA[0] = imageBank.soundOnImage;
            }
            else 
            {
                itemImagesB[0] = itemImagesA[0] = imageBank.soundOffImage;
            }
            if(vibrationEnabled) 
            {
                itemImagesA[1] = itemImagesB[1] = imageBank.vibrationOnImage;
            }
            else 
            {
                itemImagesA[1] = itemImagesB[1] = imageBank.vibrationOffImage;
            }
            itemImagesA[2] = itemImagesB[2] = imageBank.aboutOnImage;
            itemImagesA[3] = itemImagesB[3] = imageBank.mainMenuImage;
            
            // All four options sit in one column at 3*240/4 = 180.
            itemX[3] = itemX[2] = itemX[1] = itemX[0] = 3*screenWidth/4;
            
            // Rows are spaced by one icon height plus unit around the screen centre. Example with
            // a 40-pixel icon: step 72, so rows at 160-108 = 52, 124, 196 and 268.
            itemY[0] = (screenHeight/2)-3*(itemImagesB[0].getHeight()+unit)/2;
            itemY[1] = (screenHeight/2)-(itemImagesB[0].getHeight()+unit)/2;
            itemY[2] = (screenHeight/2)+(itemImagesB[0].getHeight()+unit)/2;
            itemY[3] = (screenHeight/2)+3*(itemImagesB[0].getHeight()+unit)/2;
        }
        else if(currentScreen == screenNames[2]){
            itemLabels[0] = "Skip";        itemLabels[1] = "Next";

            itemImagesA[0] = midlet.images.helpSkip1Image;  itemImagesB[0] = midlet.images.helpSkip2Image;
            itemImagesB[1] = midlet.images.helpNext2Image;  itemImagesA[1] = midlet.images.helpNext1Image;

            itemImagesC[1] = null;           itemImagesC[0] = null;
            itemImagesD[1] = null;           itemImagesD[0] = null;

            itemX[0] = 24*screenWidth/100;                 
            itemX[1] = 5*screenWidth/6;      

            // 83*320/100 = 265 for both buttons.
            itemY[0] = 83*screenHeight/100; itemY[1] = 83*screenHeight/100;
        }
        else if(currentScreen == screenNames[3]){
            itemLabels[0] = "Ok";        

            itemImagesA[0] = midlet.images.helpOk1Image;  itemImagesB[0] = midlet.images.helpOk2Image;

            itemImagesC[0] = null;           
            itemImagesD[0] = null;           

            itemX[0] = screenWidth/2;      

            itemY[0] = 83*screenHeight/100;
        }
        else if(currentScreen == screenNames[4]){
            itemLabels[0] = "Main Menu"; itemLabels[1] = "Begginer"; itemLabels[2] = "Challenger"; itemLabels[3] = "Master Pro";

            itemImagesB[0] = midlet.images.resetBackSImage;  			itemImagesA[0] = midlet.images.resetBackUSImage;			
            itemImagesB[1] = itemImagesA[1] = midlet.images.beginnerImage;	
            itemImagesB[2] = itemImagesA[2] = midlet.images.challengerImage;
            itemImagesB[3] = itemImagesA[3] = midlet.images.masterProImage;

            itemImagesC[0] = null;           
            itemImagesD[0] = null;           

            itemImagesC[3] = itemImagesC[2] = itemImagesC[1] = midlet.images.gameModeBgImage;           
            itemImagesD[3] = itemImagesD[2] = itemImagesD[1] = null;           

            itemX[0] = itemImagesB[0].getWidth()/2;      
            
            itemX[1] = itemX[2] = itemX[3] = screenWidth/2;
            
            // With ads, the back button hugs the top, the first mode button sits below it past the
            // top margin, the last sits just above the bottom margin and the middle one halfway.
            // Without ads the three are centred on 160, one background height plus unit/8 (4)
            // apart.
            if(DeviceSupport.isAdEnabled()){
            	itemY[0] = itemImagesB[0].getHeight()/2;
            	// Uses itemImagesC[1], so the background assignment above must come first.
            	itemY[1] = itemY[0]+topMargin+itemImagesB[0].getHeight()/2+itemImagesC[1].getHeight()/2;
            	itemY[3] = midlet.mainMenu.screenHeight-(bottomMargin + itemImagesC[1].getHeight()/2);
            	itemY[2] = (itemY[1]+itemY[3])/2;
            }
            else{
            	itemY[1] = midlet.mainMenu.screenHeight/2-(itemImagesC[1].getHeight()+midlet.mainMenu.unit/8);
            	itemY[2] = midlet.mainMenu.screenHeight/2;
            	itemY[3] = midlet.mainMenu.screenHeight/2+(itemImagesC[1].getHeight()+midlet.mainMenu.unit/8);
            	itemY[0] = itemImagesB[0].getHeight()/2;
            }
            
        }
        else if(currentScreen == screenNames[5]){
            itemLabels[0] = "BackToModeScreen";

            itemImagesB[0] = midlet.images.resetBackSImage;  
            itemImagesA[0] = midlet.images.resetBackUSImage;

            itemImagesC[1] = itemImagesC[2] = midlet.images.gameModeBgImage; 
            itemImagesC[0] = null;
            itemImagesD[0] = itemImagesD[1] = itemImagesD[2] = null;           

            itemX[0] = itemImagesB[0].getWidth()/2;    

            itemX[1] = itemX[2] = screenWidth/2;

            // The two mode buttons sit one half background height plus unit/4 (8) above and below
            // centre; item 0 is then placed from itemY[1], so these lines must run first.
            itemY[1] = (screenHeight/2)-((itemImagesC[1].getHeight()/2)+unit/4);
            itemY[2] = (screenHeight/2)+((itemImagesC[2].getHeight()/2)+unit/4);
            if(DeviceSupport.isAdEnabled()){
            	itemY[0] = itemY[1]-((itemImagesC[1].getHeight()/2)+topMargin+ itemImagesB[0].getHeight()/2+unit/4);
            }
            else{
            	itemY[0] = itemY[1]-((itemImagesC[1].getHeight()/2)+ itemImagesB[0].getHeight()/2+unit/4);            	
            }

            // Button labels by tierIndex: 0 gives Warm Up and Warm Up Timer, 1 gives Dots To Dots
            // and Deadly Dots, 2 gives Double Trouble and Time Trouble. handleSelection maps them
            // to modes 0, 5, 1, 3, 2 and 4.
            if(midlet.tierIndex == 0){
            	itemLabels[1] = "Warm Up";
                itemLabels[2] = "Warm Up Timer";
              
                itemImagesB[1] = itemImagesA[1] = midlet.images.warmUpUSImage;
                itemImagesB[2] = itemImagesA[2] = midlet.images.warmUpTimerImage;
            }
            else if(midlet.tierIndex == 1){
            	itemLabels[1] = "Dots To Dots";
                itemLabels[2] = "Deadly Dots";  
                
                itemImagesB[1] = itemImagesA[1] = midlet.images.dotsToDotsUSImage;
                itemImagesB[2] = itemImagesA[2] = midlet.images.deadDotsUSImage;
            }
            else if(midlet.tierIndex == 2){
            	itemLabels[1] = "Double Trouble";
            	itemLabels[2] = "Time Trouble";
            	
                itemImagesB[1] = itemImagesA[1] = midlet.images.doubleTroubleUSImage;
                itemImagesB[2] = itemImagesA[2] = midlet.images.timeTroubleUSImage;
            }
        }
        else if(currentScreen == screenNames[6]){
            // Yes and No share one row near the bottom of the pop-up, at x 57 and 180.
            itemLabels[0] = "Yes";        itemLabels[1] = "No";

            itemImagesB[0] = midlet.images.resetYesSImage;  itemImagesA[0] = midlet.images.resetYesUSImage;
            itemImagesB[1] = midlet.images.resetNoSImage;   itemImagesA[1] = midlet.images.resetNoUSImage;

            itemImagesC[1] = null;           itemImagesC[0] = null;
            itemImagesD[1] = null;           itemImagesD[0] = null;

            itemX[0] = 24*screenWidth/100;                 
            itemX[1] = 75*screenWidth/100;      

            itemY[0] = screenHeight/2+midlet.images.popUpImage.getHeight()/2-itemImagesB[0].getHeight();
            itemY[1] = screenHeight/2+midlet.images.popUpImage.getHeight()/2-itemImagesB[0].getHeight();
        }
        else if(currentScreen == screenNames[7]){
        	itemLabels[0] = "Back To Game Play"; 
            itemImagesB[0] = midlet.images.resetBackSImage;  
            itemImagesA[0] = midlet.images.resetBackUSImage;           

            itemImagesC[0] = null;           
            itemImagesD[0] = null;           

            itemX[0] = itemImagesB[0].getWidth()/2;     
            // The back button sits below the info panel, past the bottom margin.
            itemY[0] = screenHeight/2+midlet.images.infoBgImage.getHeight()/2+bottomMargin+itemImagesB[0].getHeight()/2;
            
            // The Unlock item exists only with ads, matching the count of 2 with ads and 1
            // without.
            if(DeviceSupport.isAdEnabled()){
            	itemLabels[1]="Unlock";
            	itemImagesB[1] = midlet.images.unlock2Image;  
            	itemImagesA[1] = midlet.images.unlock1InfoImage;           

            	itemImagesC[1] = null;           
            	itemImagesD[1] = null;           

            	itemX[1] = screenWidth/2; 
            	itemY[1] = screenHeight/2+midlet.images.infoBgImage.getHeight()/2-itemImagesB[1].getHeight();
            }
        }
	}

	/**
	 * Draws the active screen's background, its layout and the ad banners, then runs any pending
	 * selection. Acting on touches here keeps screen changes on the paint path after the current
	 * frame is drawn.
	 */
	protected final void paint(Graphics g) 
	{
        g.setColor(0);
        // Clears only the 240x320 logical area; the unsupported-size branch clears the real canvas
        // size.
        g.fillRect(0, 0, screenWidth, screenHeight);

        if(unsupportedSize)
        {
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(255, 255, 255);
            g.setFont(FontHolder.font);
            // The white band starts one font height above centre and is four font heights tall,
            // behind the two message lines.
            g.fillRoundRect(0, getHeight()/2-FontHolder.font.getHeight(), getWidth(), FontHolder.font.getHeight()<<2, 20, 20);
            g.setColor(0);
            g.drawString("Not supported in this mode", getWidth()/2, getHeight()/2, Graphics.HCENTER | Graphics.TOP);            	
            g.drawString("Please turn to Portrait mode", getWidth()/2, getHeight()/2 + FontHolder.font.getHeight(), Graphics.HCENTER | Graphics.TOP);
            // Nothing else is drawn or handled while the orientation is unsupported
            return;
	    }
        else
        {
            // The options screen and a null currentScreen have no branch of their own and use the
            // final else, which draws the pen image.
            if(currentScreen == screenNames[0]){
            	g.drawImage(imageBank.backgroundImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
            	g.drawImage(imageBank.levelBgImage, screenWidth/2, 45*screenHeight/100, Graphics.HCENTER | Graphics.VCENTER);
            	g.drawImage(imageBank.copyrightImage, screenWidth/2, screenHeight-imageBank.copyrightImage.getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);
            	midlet.mainGrid.paint(g);
            }
            else if(currentScreen == screenNames[2]){
        		g.drawImage(imageBank.backgroundImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
        		g.drawImage(imageBank.blankPaperImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
        		midlet.mainGrid.paint(g);
        		// The help page image is drawn after the grid, so it lies above the Skip and Next
        		// buttons where they overlap.
        		g.drawImage(imageBank.helpImages[pageIndex], screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
        	}
            else if(currentScreen == screenNames[3]){
        		g.drawImage(imageBank.backgroundImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
        		g.drawImage(imageBank.blankPaperImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
        		midlet.mainGrid.paint(g);
        		g.drawImage(imageBank.helpImages[4], screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
        	}
            else if(currentScreen == screenNames[4] || currentScreen == screenNames[5])
            {
            	g.drawImage(imageBank.backgroundImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
            	midlet.mainGrid.paint(g);
            }
            else if(currentScreen == screenNames[6]){
                // The reset prompt draws the level select grid, level name and mode badge, then
                // dims them and draws the pop-up, so levelLayout's Yes and No buttons come last
                // and stay on top.
                g.drawImage(midlet.images.backgroundImage, midlet.mainMenu.screenWidth/2, 
                		midlet.mainMenu.screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
        		midlet.levelGrid.paintGrid(g);
                g.drawImage(midlet.images.levelNameImage, 
                        midlet.mainMenu.screenWidth/4, 
                        midlet.gameCanvas.levelNameY,
                        Graphics.HCENTER | Graphics.VCENTER);
                // modeImages is indexed by currentMode, which handleSelection sets from 0 to 5.
                g.drawImage(midlet.images.modeImages[midlet.currentMode], 
                        midlet.mainMenu.screenWidth/4, 
                        midlet.gameCanvas.levelNameY,
                        Graphics.HCENTER | Graphics.VCENTER);
                midlet.mainGrid.paint(g);
                
                g.drawImage(midlet.images.transBgImage, midlet.mainMenu.screenWidth/2, 
                		midlet.mainMenu.screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(midlet.images.popUpImage, midlet.mainMenu.screenWidth/2, 
                		midlet.mainMenu.screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);

                g.drawImage(midlet.images.resetTextImage, midlet.mainMenu.screenWidth/2, 
                        midlet.mainMenu.screenHeight/2-midlet.images.resetTextImage.getHeight()/4, 
                        Graphics.HCENTER | Graphics.VCENTER);
                midlet.levelLayout.paint(g);
            }
            else if(currentScreen == screenNames[7]){
            	// The info pop-up is drawn over the game grid, which is dimmed by the translucent
            	// layer.
            	midlet.gameCanvas.paintGrid(g);
                
                g.drawImage(midlet.images.transBgImage, midlet.mainMenu.screenWidth/2, 
                		midlet.mainMenu.screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(midlet.images.infoBgImage, midlet.mainMenu.screenWidth/2, 
                		midlet.mainMenu.screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
                
                g.setColor(0, 0, 255);
                if(!DeviceSupport.isAdEnabled()){
                	g.drawImage(midlet.images.timeUnlimitedImage, midlet.mainMenu.screenWidth/2, 
				            midlet.mainMenu.screenHeight/2-midlet.images.topTimerImage.getHeight()/2, 
				            Graphics.HCENTER | Graphics.VCENTER);
                	g.drawImage(midlet.images.hintsUnlimitedImage, midlet.mainMenu.screenWidth/2, 
				            midlet.mainMenu.screenHeight/2+midlet.images.hintsLeftImage.getHeight()/2, 
				            Graphics.HCENTER | Graphics.VCENTER);
                }
                else{
	            	g.drawImage(midlet.images.topTimerImage, midlet.mainMenu.screenWidth/2, 
				            midlet.mainMenu.screenHeight/2-midlet.images.topTimerImage.getHeight()/2, 
				            Graphics.HCENTER | Graphics.VCENTER);
	            	g.drawImage(midlet.images.hintsLeftImage, midlet.mainMenu.screenWidth/2, 
	            			midlet.mainMenu.screenHeight/2+midlet.images.hintsLeftImage.getHeight()/2, 
	            			Graphics.HCENTER | Graphics.VCENTER);
	            		
	            	// Right-aligns the value: x = centre + half the panel width - text width, so
	            	// the number ends at the panel's right edge.
	            	g.drawString(midlet.gameCanvas.bestTime + "", 
	                		midlet.mainMenu.screenWidth/2+midlet.images.infoBgImage.getWidth()/2 - 
	                		midlet.gameCanvas.infoFont.stringWidth(midlet.gameCanvas.bestTime + ""), 
	                		midlet.mainMenu.screenHeight/2-midlet.gameCanvas.infoFont.getHeight(), Graphics.TOP | Graphics.LEFT);
	            	g.drawString(midlet.gameCanvas.hintsLeft + "", 
	                		midlet.mainMenu.screenWidth/2+midlet.images.infoBgImage.getWidth()/2 - 
	                		midlet.gameCanvas.infoFont.stringWidth(midlet.gameCanvas.hintsLeft + ""), 
	                		midlet.mainMenu.screenHeight/2, Graphics.TOP | Graphics.LEFT);
                }
                midlet.levelLayout.paint(g);
            }
        	else{
        		g.drawImage(imageBank.backgroundImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
        		
        		g.drawImage(imageBank.penImage, 3*imageBank.penImage.getWidth()/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
        		
        		midlet.mainGrid.paint(g);
        	}
        }
        
        // Resets the clip to the whole canvas so the ad banners can draw outside any clip left by
        // the layouts.
        g.setClip(0, 0, getWidth(), getHeight());
		// The ad bands are worked out from the current screen's layout. pointerPressed tests the
		// top band as (hitTop, hitTop+topMargin) and the bottom band as (hitBottom,
		// hitBottom+bottomMargin+5).
		if(DeviceSupport.isAdEnabled()){
            if(currentScreen == screenNames[0]){
            	hitTop = 27*screenHeight/100+imageBank.buttonBgImage.getHeight()/2-10;
            	hitBottom = screenHeight-imageBank.copyrightImage.getHeight()-bottomMargin-5;
            }
            else if(currentScreen == screenNames[1]){
            	hitTop = itemY[0]-itemImagesB[0].getHeight()-topMargin-10;
            	hitBottom = itemY[3]+itemImagesB[0].getHeight()+10;
            }
            else if(currentScreen == screenNames[2] || currentScreen == screenNames[3]){
            	hitTop = screenHeight/2-imageBank.helpImages[0].getHeight()/2-topMargin;
            	hitBottom = itemY[0]+itemImagesB[0].getHeight();
            }
            else if(currentScreen == screenNames[4]){
            	hitTop = itemY[0]+itemImagesB[0].getHeight()/2;
            	hitBottom = screenHeight-bottomMargin;
            }
            else if(currentScreen == screenNames[5]){
            	hitTop = itemY[0]+itemImagesB[0].getHeight()/2+unit/8;
            	hitBottom = itemY[2]+itemImagesC[2].getHeight()/2+unit/8;
            }
            else if(currentScreen==screenNames[6]){
            	hitTop = screenHeight/2-midlet.images.popUpImage.getHeight()/2-topMargin;
            	hitBottom = screenHeight/2+midlet.images.popUpImage.getHeight()/2;
            }
            else if(currentScreen==screenNames[7]){
            	hitBottom = screenHeight/2+midlet.images.infoBgImage.getHeight()/2;
            	hitTop = screenHeight/2-midlet.images.infoBgImage.getHeight()/2-topMargin;
            }
            
            // The ad area's bottom includes the bottom margin, the band pointerPressed tests below
            // hitBottom.
            DeviceSupport.setAdArea(screenWidth, screenHeight, hitTop, hitBottom+bottomMargin);
            DeviceSupport.setTopAdSize(DeviceSupport.getTopAdWidth(),topMargin);
            DeviceSupport.setBottomAdSize(DeviceSupport.getBottomAdWidth(),bottomMargin);
            DeviceSupport.paintTopAd(g);
            DeviceSupport.paintBottomAd(g);
					
        }
        
        // handleSelection may change currentScreen, so the layout released below is the one used
        // by the new screen.
        if (actionPending) 
        {
            handleSelection();
            actionPending = touchPending = false;

            if(currentScreen == screenNames[6] || currentScreen == screenNames[7])
            {
            	midlet.levelLayout.release();
                // -10 puts the layout pointer off-screen, so the old press does not select
                // anything on the new screen.
                midlet.levelLayout.pointerX = midlet.levelLayout.pointerY = -10;
            }
            else
            {
            	midlet.mainGrid.release();
            	midlet.mainGrid.pointerX = midlet.mainGrid.pointerY = -10;
            }
            selectedLabel = null;
            touchX = touchY = -10;
        }
	}
	
	/**
	 * A press inside a centred ad band marks that ad as pressed, and no layout then gets the
	 * pointer. Bounds are strict: a 200-pixel ad on a 240-pixel canvas takes x from 21 to 219. A
	 * press outside both bands leaves the flags as they were, cleared on release or showNotify.
	 */
	public final void pointerPressed(int x, int y) 
	{
    	if(DeviceSupport.isAdEnabled()){
    		if(x>getWidth()/2-DeviceSupport.getTopAdWidth()/2 && x<getWidth()/2+DeviceSupport.getTopAdWidth()/2 
    				&& y>hitTop && y<hitTop+topMargin){
    			DeviceSupport.setTopAdPressed(true);
    			DeviceSupport.setBottomAdPressed(false);
    		}
    		else if(x>getWidth()/2-DeviceSupport.getBottomAdWidth()/2 && x<getWidth()/2+DeviceSupport.getBottomAdWidth()/2 
    				&& y>hitBottom && y<hitBottom+bottomMargin+5){
    			DeviceSupport.setTopAdPressed(false);
    			DeviceSupport.setBottomAdPressed(true);
    		}
    	}
    	
    	// Reset and info screens route touches to levelLayout; each other screen uses mainGrid.
    	if((!DeviceSupport.isTopAdPressed()) && (!DeviceSupport.isBottomAdPressed())){
	        if(currentScreen == screenNames[6] || currentScreen == screenNames[7])
	        {
	        	midlet.levelLayout.setPointer(x, y);
	        }
	        else
	        {
	        	midlet.mainGrid.setPointer(x, y);
	        }
    	}
        repaint();
    }

    /**
     * A drag moves the active layout's pointer and drops any selected label; while an ad is
     * pressed it only repaints.
     */
    public final void pointerDragged(int x, int y) 
    {
    	if((!DeviceSupport.isTopAdPressed()) && (!DeviceSupport.isBottomAdPressed())){
	        if(currentScreen == screenNames[6] || currentScreen == screenNames[7])
	        {
	        	midlet.levelLayout.dragTo(x, y);	        	
	        }
	        else
	        {
	        	midlet.mainGrid.dragTo(x, y);
	        }	        
	    	selectedLabel = null;
    	}
        repaint();
    }

    /**
     * Opens the pressed ad, if any, then clears both ad flags. A selection in either layout sets
     * the pending flags, and the next paint acts on it through handleSelection.
     */
    public final void pointerReleased(int x, int y) 
    {
    	if(DeviceSupport.isAdEnabled()){
    		if(DeviceSupport.isTopAdPressed()){
    			DeviceSupport.openTopAd();
    		}
            else if(DeviceSupport.isBottomAdPressed()){
            	DeviceSupport.openBottomAd();
            }
            DeviceSupport.setTopAdPressed(false);
    		DeviceSupport.setBottomAdPressed(false);
    	}
    	if(midlet.mainGrid.selectedIndex != -1 || midlet.levelLayout.selectedIndex != -1)
    	{
	        touchX = x;
	        touchY = y;
	
	        touchPending = true;
	        actionPending = true;
    	}
    	
        repaint();
    }

	/**
	 * Acts on the chosen item by label: it switches screens and re-lays them out, changes mode,
	 * tier or settings, opens outside screens, or clears progress. Every path that changes
	 * currentScreen calls reset on the grid and then layoutMainMenu, so the new items are loaded
	 * before the next paint.
	 */
	private void handleSelection() 
	{
	    selectedLabel = midlet.mainGrid.selectedLabel();
	    if(currentScreen == screenNames[6] || currentScreen == screenNames[7])
	    {
	    	selectedLabel = midlet.levelLayout.selectedLabel();
	    }
	    
	    // Any label other than the "N/A" literal gives tap feedback: the sound if enabled, and
	    // always the vibration.
	    if(selectedLabel != "N/A")
	    {
	    	if(midlet.mainMenu.soundEnabled) midlet.sounds.playTapSoundAsync(1);
	    	midlet.mainMenu.startVibration();
	    }
	    
	    if(selectedLabel == "Play") 
	    {
	    	// Play always starts from mode 0, the Warm Up mode.
	    	midlet.currentMode = 0;
	    	// With showTutorial false, Play goes straight to the mode screen. Otherwise it opens
	    	// help page 0.
	    	if(!midlet.settings.showTutorial){
	    		currentScreen = screenNames[4];
	    		midlet.mainGrid.reset();
	    		layoutMainMenu();
	    	}
	    	else{
		    	currentScreen = screenNames[2];
			    midlet.mainGrid.reset();
			    layoutMainMenu();
			    pageIndex = 0;
	    	}
	    }
	    else if(selectedLabel == "Next"){
	    	// Pages 0 to 3 advance one at a time. On page 3 the last help screen opens and
	    	// pageIndex goes to -1, so the increment below leaves it at 0.
	    	if(pageIndex == 3){
	    		currentScreen = screenNames[3];
	    		midlet.mainGrid.reset();
	    		layoutMainMenu();
	    		pageIndex = -1;
	    	}
	    	pageIndex++;
	    }
	    else if(selectedLabel == "Skip"){
	    	midlet.mainGrid.reset();
	    	// With showTutorial false the game starts at once. Otherwise the mode screen opens and
	    	// the flag is cleared, so the next Play skips help.
	    	if(!midlet.settings.showTutorial){
		    	// Changes the game canvas screen and configures the level grid for the current
		    	// mode's level count before that canvas is laid out and shown.
		    	midlet.gameCanvas.currentScreen = midlet.gameCanvas.screenNames[2];
		    	midlet.levelGrid.configure(midlet.images.levelSelectBgImage, 
	    			midlet.images.lockImage, 
	    			midlet.mainMenu.screenWidth, 
	    			midlet.mainMenu.screenHeight, 
	                midlet.gridTop, midlet.gridBottom,
	                midlet.levelCounts[midlet.currentMode]);
		    	midlet.gameCanvas.layoutSubMenu();
		    	midlet.display.setCurrent(midlet.gameCanvas);
	    	}
	    	else {
			    currentScreen = screenNames[4];
			    layoutMainMenu();
			    midlet.settings.showTutorial = false;
	    	}
	    	pageIndex = 0;
	    }
	    else if(selectedLabel == "Ok"){
	    	midlet.mainGrid.reset();
	    	if(!midlet.settings.showTutorial){
		    	midlet.gameCanvas.currentScreen = midlet.gameCanvas.screenNames[2];
		    	midlet.levelGrid.configure(midlet.images.levelSelectBgImage, 
	    			midlet.images.lockImage, 
	    			midlet.mainMenu.screenWidth, 
	    			midlet.mainMenu.screenHeight, 
	                midlet.gridTop, midlet.gridBottom,
	                midlet.levelCounts[midlet.currentMode]);
		    	midlet.gameCanvas.layoutSubMenu();
		    	midlet.display.setCurrent(midlet.gameCanvas);
	    	}
	    	else {
			    currentScreen = screenNames[4];
			    layoutMainMenu();
			    midlet.settings.showTutorial = false;
	    	}
	    }
	    else if(selectedLabel == "Warm Up" ||
	    		selectedLabel == "Warm Up Timer" ||
	    		selectedLabel == "Double Trouble" ||
	    		selectedLabel == "Time Trouble" ||
	    		selectedLabel == "Dots To Dots" ||
	    		selectedLabel == "Deadly Dots"){
	    	if(selectedLabel == "Warm Up"){
	    		midlet.currentMode = 0;
	    	}
	    	else if(selectedLabel == "Dots To Dots"){
	    		midlet.currentMode = 1;
	    	}
	    	else if(selectedLabel == "Double Trouble"){
	    		midlet.currentMode = 2;
	    	}
	    	else if(selectedLabel == "Deadly Dots"){
	    		midlet.currentMode = 3;
	    	}
	    	else if(selectedLabel == "Time Trouble"){
	    		midlet.currentMode = 4;
	    	}
	    	else if(selectedLabel == "Warm Up Timer"){
	    		midlet.currentMode = 5;
	    	}

	    	// This canvas no longer matches any screen here, because the game is shown through
	    	// gameCanvas.
	    	currentScreen = null;
	    	midlet.gameCanvas.currentScreen = midlet.gameCanvas.screenNames[2];
	    	midlet.mainGrid.reset();
	    	midlet.levelGrid.configure(midlet.images.levelSelectBgImage, 
        			midlet.images.lockImage, 
        			midlet.mainMenu.screenWidth, 
        			midlet.mainMenu.screenHeight, 
                    midlet.gridTop, midlet.gridBottom,
                    midlet.levelCounts[midlet.currentMode]);
	    	midlet.gameCanvas.layoutSubMenu();
			midlet.display.setCurrent(midlet.gameCanvas);
	    }
	    else if(selectedLabel == "Begginer" || 
	    		selectedLabel == "Challenger" ||
	    		selectedLabel == "Master Pro"){
	    	// Stores tier 0 to 2, which setupItems uses to pick the sub-mode pair on the next
	    	// screen.
	    	if(selectedLabel == "Begginer"){
	    		midlet.tierIndex = 0;
	    	}
	    	else if(selectedLabel == "Challenger"){
	    		midlet.tierIndex = 1;
	    	}
	    	else if(selectedLabel == "Master Pro"){
	    		midlet.tierIndex = 2;
	    	}
	    	midlet.mainGrid.reset();
	    	currentScreen = screenNames[5];
	    	layoutMainMenu();
	    }
	    else if(selectedLabel == "BackToModeScreen") 
	    {
	        midlet.mainGrid.reset();
	        currentScreen = screenNames[4];
	        layoutMainMenu();
	    }
	    else if(selectedLabel == "Options") 
	    {
	    	currentScreen = screenNames[1];
	        midlet.mainGrid.reset();
	        layoutMainMenu();
	    }
	    else if(selectedLabel == "Remove Ads") 
	    {
	        // Remove Ads, UnlockApp and Unlock all call openRemoveAds when purchase is available.
	        StartMidlet.openRemoveAds();
	    }
	    else if(selectedLabel == "Free Apps") 
	    {
	        StartMidlet.openFreeApps();
	    }
	    else if(selectedLabel == "Main Menu") 
	    {
	        midlet.mainGrid.reset();
	    	currentScreen = screenNames[0];
	    	layoutMainMenu();
	    }
	    else if(selectedLabel == "Sound") 
	    {
	    	// Re-laying out the options screen after each toggle swaps the on and off icon.
	    	if(soundEnabled){
	    		soundEnabled = false;
	    	}
	    	else{
	    		soundEnabled = true;
	    	}
	        currentScreen = screenNames[1];
	        midlet.mainGrid.reset();
	        layoutMainMenu();
	    }
	    else if(selectedLabel == "Viberation") 
	    {
	    	if(vibrationEnabled){
	    		vibrationEnabled = false;
	    	}
	    	else{
	    		vibrationEnabled = true;
	    	}
	        currentScreen = screenNames[1];
	        midlet.mainGrid.reset();
	        layoutMainMenu();
	    }
	    else if(selectedLabel == "About") 
	    {
    		midlet.showAbout();
    		aboutShown = true;
	    }
	    else if(selectedLabel == "Exit") 
		{
			// With ads, the exit screen is shown through DeviceSupport.showScreen; without, it is
			// set on the display directly.
			if(DeviceSupport.isAdEnabled()){
				DeviceSupport.showScreen(DeviceSupport.getExitScreen());
			}
			else{
				midlet.display.setCurrent(DeviceSupport.getExitScreen());
			}
		}
	    else if(selectedLabel == "Help") 
		{
	        midlet.mainGrid.reset();
			layoutMainMenu();
	        midlet.display.setCurrent(midlet.helpCanvas);
	        if(DeviceSupport.isAdEnabled()){
	        	DeviceSupport.setTopAdPressed(false);
	        	DeviceSupport.setBottomAdPressed(false);
	        }
	        midlet.mainGrid.reset();
		}
	    else if(selectedLabel == "UnlockApp" 
	       ) 
		{	
			// Without purchase support, the error alert is shown; its OK returns to this canvas.
			if(DeviceSupport.isPurchaseAvailable())
			{
		        StartMidlet.openRemoveAds();
			}
			else
			{
				midlet.display.setCurrent(errorAlert);
			}
		}
	    else if(selectedLabel == "Yes") 
		{
	        // Clears progress for the current mode. The store named for that mode is opened,
	        // created if absent, and every record is deleted. Because the enumeration is kept
	        // updated, numRecords drops with each delete and the loop stops at zero.
	        midlet.levelLayout.reset();
	        // Clear the stored records of the current mode before unlocking all of its levels
	        try {
	            RecordStore store = RecordStore.openRecordStore(midlet.progressStore.recordStoreNames[midlet.currentMode], true);
	            RecordEnumeration enumeration = store.enumerateRecords(null, null, true);
	            if(enumeration.numRecords() > 0){
	                while(enumeration.numRecords() > 0){
	                    store.deleteRecord(enumeration.nextRecordId());
	                }
	            }
	            store.closeRecordStore();
	        } catch (Exception ex) {
	            System.out.println("Problem in clearing progress=" + ex);
	        }
	        // After a reset only level 1 is unlocked and each level's attempt count goes back to
	        // 1.
	        midlet.levelsUnlocked[midlet.currentMode] = 1;
	        for(int i = 0; i < midlet.levelCounts[midlet.currentMode]; i++)
	        {
	        	midlet.levelAttempts[midlet.currentMode][i] = 1;
	        }
	        midlet.display.setCurrent(midlet.gameCanvas.levelScreen);
		}
	    else if(selectedLabel == "No") 
		{
	        // Declining the reset returns to level select for the same mode, configured as when a
	        // mode is picked.
	        midlet.levelLayout.reset();
	        midlet.gameCanvas.currentScreen = midlet.gameCanvas.screenNames[2];
	        midlet.levelGrid.configure(midlet.images.levelSelectBgImage, 
    			midlet.images.lockImage, 
    			midlet.mainMenu.screenWidth, 
    			midlet.mainMenu.screenHeight, 
                midlet.gridTop, midlet.gridBottom,
                midlet.levelCounts[midlet.currentMode]);
	        midlet.gameCanvas.layoutSubMenu();
			midlet.display.setCurrent(midlet.gameCanvas);
		}
	    else if(selectedLabel == "Unlock") 
		{	
			if(DeviceSupport.isPurchaseAvailable())
			{
		        StartMidlet.openRemoveAds();
			}
			else
			{
				midlet.display.setCurrent(errorAlert);
			}
		}
	    else if(selectedLabel == "Back To Game Play") 
		{
	        // Returns to the game canvas; levelLayout is reset first so the info buttons do not
	        // stay pressed.
	        midlet.levelLayout.reset();
	        midlet.gameCanvas.layoutSubMenu();
			midlet.display.setCurrent(midlet.gameCanvas);
		}
	    // The repaint shows the new screen, or this canvas if the display did not change.
	    repaint();
	}
	
    /**
     * Counts ticks and, when ads are on, marks the ad as not loaded every getRefreshTicks() ticks.
     * With 30 refresh ticks and the one-second timer, that happens every 30th call.
     * serviceRepaints makes the paint, and any pending selection it handles, finish before
     * returning.
     */
    public final void onTick() 
    {
    	tickCount++;
    	if(DeviceSupport.isAdEnabled()){
    		if(tickCount>=DeviceSupport.getRefreshTicks()){
    			DeviceSupport.setAdLoaded(false);
    			tickCount = 0;
    		}
    	}
    	repaint();
    	serviceRepaints();
    }
    
	/**
	 * Creates at most one timer. The task first runs after 100 ms, then every 1000 ms.
	 */
	public final void startTimer(){
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(
                new TickTask(this),
                100,
                1000);
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so the field is cleared and startTimer
     * builds a new one next time.
     */
    public final void stopTimer(){
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * On becoming visible, starts the ad timer and clears ad presses when ads are on. It also
     * drops pending touches and releases mainGrid, so nothing pressed before the canvas was hidden
     * is acted on.
     */
    protected final void showNotify() 
    {
    	if(DeviceSupport.isAdEnabled()){
    		startTimer();
    		DeviceSupport.setTopAdPressed(false);
    		DeviceSupport.setBottomAdPressed(false);
    	}
    	actionPending = touchPending = false;
        
        midlet.mainGrid.release();
        
        touchX = -100;
        touchY = -100;
        midlet.mainGrid.pointerX = -100;
        midlet.mainGrid.pointerY = -100;
    }

    /**
     * Stops the timer only when ads are on, matching showNotify, which starts it only then.
     */
    protected final void hideNotify() 
    {
    	if(DeviceSupport.isAdEnabled()){
            stopTimer();
    	}
    }
	
	/**
	 * Runs the vibration on its own thread so the caller, the paint path, is not blocked; failure
	 * to start it is only printed.
	 */
	public final void startVibration(){
		try {
            new Thread(new VibrateTask(this)).start();
        } catch (Exception ex) {
            System.out.println("Exception in startVibration " + ex);
        }
	}
    
    /**
     * OK on the error alert returns the display to this canvas; other commands are ignored.
     */
    public final void commandAction(Command command, Displayable displayable)
    {
        if(command == midlet.mainMenu.okCommand)
        {
            midlet.display.setCurrent(this);
        }
    }
}
