/*
 * Loads the game's images from bundled resources in one constructor pass and keeps them in
 * package-visible fields for other classes to read. Names ending S and US come in pairs for the
 * same control, the numbered arrays hold per-level artwork, and three sprites wrap the dot images.
 * Loading stops at the first missing or unreadable resource. The IOException is caught and
 * printed, so every field assigned after that point stays null.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Nothing here reloads or frees the images, so they stay referenced for as long as the bank does.
 */
public final class ImageBank
{
	Sprite blueDotSprite;
	Sprite redDotSprite;
	/**
	 * A second sprite over the same blue image, so two blue dots can carry separate positions.
	 */
	Sprite secondBlueDotSprite;
	Image blueDotImage;
	/**
	 * Private: outside code reaches the red dot only through redDotSprite.
	 */
	private Image redDotImage;
	Image backgroundImage;
	Image mainMenuImage,levelBgImage;
	Image splashImage, blankPaperImage;
	Image copyrightImage, penImage;
	
	/**
	 * The three two-entry arrays take their "_1" file at index 0 and their "_3" file at index 1.
	 */
	Image removeAdsImage,optionImages[],moreAppImages[],playImages[],unlock3Image,unlock1Image,exitImage;
	Image soundOnImage,soundOffImage,vibrationOnImage,vibrationOffImage,aboutOnImage;
	Image buttonBgImage;
	Image wellDoneImage;
	Image failedImage;
	Image tapToPlayImage;
	/**
	 * Ninety entries each, one per level button; index i holds the art for level i + 1.
	 */
	Image []levelSelectSImages,levelSelectUSImages;;
	Image lockImage;
	Image levelSelectBgImage;
	
	Image resetBackSImage,resetBackUSImage,resetButtonSImage,resetButtonUSImage,resetYesSImage,resetNoSImage;
	Image resetYesUSImage,resetNoUSImage,popUpImage,resetTextImage,transBgImage;
	Image studioLogoImage,helpImages[],helpOk1Image,helpOk2Image,helpNext1Image,helpNext2Image,helpSkip1Image,helpSkip2Image;

	Image gameModeBgImage,warmUpUSImage,warmUpTimerImage,dotsToDotsUSImage,deadDotsUSImage,doubleTroubleUSImage;
	Image timeTroubleUSImage,beginnerImage,challengerImage,masterProImage;
	
	/**
	 * Ninety JPEG icons, numbered from 1 like the level buttons.
	 */
	Image dotsIconImages[];
	
	/**
	 * modeImages holds six pictures whose order is fixed by the assignments in the constructor.
	 */
	Image helpSImage,helpUSImage,tutorialSImage,tutorialUSImage,levelImage,levelNameImage,modeImages[];
	
	Image hints2Image,hints1Image,information2Image,information1Image,menuSImage,menuUSImage,nextSImage,nextUSImage;
	Image replaySImage,replayUSImage,timerPauseImage,timerPlayImage;
	
	Image infoBgImage,unlock2Image,  unlock1InfoImage ,hintsUnlimitedImage,hintsLeftImage,timeUnlimitedImage,topTimerImage;
	
	public ImageBank()
	{
		try
		{
			// The arrays are allocated before any file is read, so a failed load leaves them
			// present but with null entries rather than the array fields themselves being null.
			optionImages = new Image[2];
			moreAppImages = new Image[2];
			playImages = new Image[2];			
			
			// These lengths drive the loops below: a length of 90 asks for files 1 through 90, and
			// the first one missing aborts all loading after it.
			levelSelectSImages = new Image[90];
			levelSelectUSImages = new Image[90];
			
			helpImages = new Image[5];
			dotsIconImages = new Image[90];
			modeImages = new Image[6];
			
			levelBgImage=  Image.createImage("/Level_BG.jpg");
			splashImage = Image.createImage("/Splash.png");
			blankPaperImage = Image.createImage("/Balnk-Paper.png");
			copyrightImage = Image.createImage("/Copyright.png");
			penImage = Image.createImage("/pen.png");
			blueDotImage = Image.createImage("/Point-Blue.png");
			redDotImage = Image.createImage("/Point-REd.png");
			// Frame width and height equal the image size, so each sprite has exactly one frame.
			blueDotSprite = new Sprite(blueDotImage,blueDotImage.getWidth(),blueDotImage.getHeight());
			redDotSprite = new Sprite(redDotImage,redDotImage.getWidth(),redDotImage.getHeight());
			// Shares blueDotImage with blueDotSprite; only the sprite objects differ.
			secondBlueDotSprite = new Sprite(blueDotImage,blueDotImage.getWidth(),blueDotImage.getHeight());
			mainMenuImage = Image.createImage("/Option_Screen/Main_menu.png");
			backgroundImage = Image.createImage("/BG.png");
			removeAdsImage = Image.createImage("/Menu_Screen/Remove_Ads.png");
			buttonBgImage = Image.createImage("/Menu_Screen/Button_BG.png");
			
			
			optionImages[0] = Image.createImage("/Menu_Screen/Option_1.png");
			optionImages[1] = Image.createImage("/Menu_Screen/Option_3.png");
			
			moreAppImages[0] = Image.createImage("/Menu_Screen/More_App_1.png");
			moreAppImages[1] = Image.createImage("/Menu_Screen/More_App_3.png");
			
			playImages[0] = Image.createImage("/Menu_Screen/Play_1.png");
			playImages[1] = Image.createImage("/Menu_Screen/Play_3.png");
			
			unlock3Image = Image.createImage("/Menu_Screen/Unlock3.png");
			unlock1Image = Image.createImage("/Menu_Screen/Unlock1.png");
			exitImage = Image.createImage("/Menu_Screen/Exit.png");
			
			soundOffImage = Image.createImage("/Option_Screen/Sound_off.png");
			soundOnImage = Image.createImage("/Option_Screen/Sound_On.png");
			vibrationOnImage = Image.createImage("/Option_Screen/Vibration_On.png");
			vibrationOffImage = Image.createImage("/Option_Screen/Vibration_Off.png");
			aboutOnImage = Image.createImage("/Option_Screen/About_On.png");
			
			wellDoneImage = Image.createImage("/LevelComplete/Well_Done.png");
			
			failedImage = Image.createImage("/LevelFail/Failed.png");
			
			tapToPlayImage = Image.createImage("/Menu_Screen/Tap_To_Play_US.png");
			
			lockImage = Image.createImage("/Level_Selection_Sceen/lock.png");
			levelSelectBgImage = Image.createImage("/Level_Selection_Sceen/BG.png");
			
			// Both arrays are filled in the same pass, using the S array's length for the US one
			// as well. For example, i = 0 loads 1_S.png and 1_US.png, and the last pass, i = 89,
			// loads 90_S.png and 90_US.png.
			for(int i=0;i<levelSelectSImages.length;i++)
			{
				levelSelectSImages[i] = Image.createImage("/Level_Selection_Sceen/"+(i+1)+"_S.png");
				levelSelectUSImages[i] = Image.createImage("/Level_Selection_Sceen/"+(i+1)+"_US.png");
			}
			
			// These resource paths contain a space in the folder name and are passed to
			// createImage exactly as written.
			resetBackSImage = Image.createImage("/Reset Screen/Back_S.png");
			resetBackUSImage= Image.createImage("/Reset Screen/Back_US.png");
			resetButtonSImage = Image.createImage("/Reset Screen/Reset_Button_S.png");
			resetButtonUSImage = Image.createImage("/Reset Screen/Reset_Button_US.png");
			resetYesSImage = Image.createImage("/Reset Screen/Yes_S.png");
			resetNoSImage = Image.createImage("/Reset Screen/No_S.png");
			resetYesUSImage = Image.createImage("/Reset Screen/Yes_US.png"); 
			resetNoUSImage = Image.createImage("/Reset Screen/No_US.png");
			popUpImage = Image.createImage("/Reset Screen/Pop_Up.png");
			resetTextImage = Image.createImage("/Reset Screen/Text.png");
			
			
			transBgImage = Image.createImage("/Reset Screen/Trans_BG.png");

			studioLogoImage = Image.createImage("/3.png");
			
			helpNext2Image = Image.createImage("/Help/Next2.png");
			helpNext1Image = Image.createImage("/Help/Next1.png");
			helpOk2Image = Image.createImage("/Help/Ok2.png");
			helpOk1Image = Image.createImage("/Help/Ok1.png");
			helpSkip2Image = Image.createImage("/Help/Skip2.png");
			helpSkip1Image = Image.createImage("/Help/Skip1.png");
			
			// The fixed bound of 5 matches the length of helpImages, so pictures 1.png to 5.png
			// fill indices 0 to 4.
			for(int i=0;i<5;i++)
			{
				helpImages[i] = Image.createImage("/Help/"+(i+1)+".png");
			}
			
			gameModeBgImage = Image.createImage("/Game_Mode/BG.png");
			warmUpUSImage = Image.createImage("/Game_Mode/Warm_Up_US.png");
			warmUpTimerImage=Image.createImage("/Game_Mode/Warm-up-Timer1.png");		
			dotsToDotsUSImage = Image.createImage("/Game_Mode/Dots_To_Dots_US.png");	
			deadDotsUSImage=Image.createImage("/Game_Mode/Dead_Dots_US.png");		
			doubleTroubleUSImage = Image.createImage("/Game_Mode/Double_Trouble_US.png");
			timeTroubleUSImage = Image.createImage("/Game_Mode/Time_Trouble_USpng.png");	
			beginnerImage = Image.createImage("/Game_Mode/Beginner1.png");
			challengerImage = Image.createImage("/Game_Mode/Challenger1.png");			
			masterProImage = Image.createImage("/Game_Mode/Master-Pro1.png");		
			
			// Same numbering as the level loop, but these files are .jpg: i = 0 loads 1.jpg.
			for(int i=0;i<dotsIconImages.length;i++)
			{
				dotsIconImages[i] = Image.createImage("/DotsToDotsIcon/"+(i+1)+".jpg");
			}			
			
			helpSImage = Image.createImage("/SelScreenImageChanged/Help_S.png");		
			helpUSImage = Image.createImage("/SelScreenImageChanged/Help_US.png");
			tutorialSImage = Image.createImage("/SelScreenImageChanged/Tutorial_S.png");
			tutorialUSImage = Image.createImage("/SelScreenImageChanged/Tutorial_US.png");
			levelImage = Image.createImage("/SelScreenImageChanged/Level.png");		
			levelNameImage = Image.createImage("/SelScreenImageChanged/level-name.png");
			
			// Indices 0 to 5 follow the order of the lines below, and any code that picks a mode
			// picture by index depends on this order.
			modeImages[0] = Image.createImage("/SelScreenImageChanged/Warm-Up.png");
			modeImages[1] = Image.createImage("/SelScreenImageChanged/Dots-To-dots.png");
			modeImages[2] = Image.createImage("/SelScreenImageChanged/Double-Trouble.png");
			modeImages[3] = Image.createImage("/SelScreenImageChanged/Deadly-Dots.png");
			modeImages[4] = Image.createImage("/SelScreenImageChanged/Time-Trouble.png");
			modeImages[5] = Image.createImage("/SelScreenImageChanged/Warm-Up-Timer.png");
			
			hints2Image = Image.createImage("/gamePlayScreenImageChanged/Hints2.png");
			hints1Image = Image.createImage("/gamePlayScreenImageChanged/Hints1.png");
			information2Image = Image.createImage("/gamePlayScreenImageChanged/Information2.png");
			information1Image = Image.createImage("/gamePlayScreenImageChanged/Information1.png");
			menuSImage = Image.createImage("/gamePlayScreenImageChanged/Menu_S.png");
			menuUSImage = Image.createImage("/gamePlayScreenImageChanged/Menu_US.png");
			nextSImage = Image.createImage("/gamePlayScreenImageChanged/Next_S.png");
			nextUSImage = Image.createImage("/gamePlayScreenImageChanged/Next_US.png");
			replaySImage = Image.createImage("/gamePlayScreenImageChanged/Replay_S.png");		
			replayUSImage = Image.createImage("/gamePlayScreenImageChanged/Replay_US.png");
			timerPauseImage = Image.createImage("/gamePlayScreenImageChanged/Timer-pause.png");
			timerPlayImage = Image.createImage("/gamePlayScreenImageChanged/Timer-Play.png");
			
			infoBgImage = Image.createImage("/informationScreen/Info-BG.png");	
			unlock2Image = Image.createImage("/informationScreen/Unlock2.png");	
			unlock1InfoImage = Image.createImage("/informationScreen/Unlock1.png");
			hintsLeftImage = Image.createImage("/informationScreen/Hints-Left.png");		
			hintsUnlimitedImage = Image.createImage("/informationScreen/Hints-Unlimited.png");
			topTimerImage = Image.createImage("/informationScreen/Top-Timer.png");
			timeUnlimitedImage = Image.createImage("/informationScreen/Time-Unlimited.png");
			

			// Reached only when every createImage call above has succeeded.
			System.out.println("..............image successfully loaded...........");
		}

		catch(IOException e)
		{
			// Logs and swallows the failure, so the constructor still returns and the caller gets
			// a partly filled bank.
			System.out.println("........error in image loading........... "+e);
		}
	}
}
