/*
 * Lays out a scrollable grid of level cells built from ImageBank images and draws each cell with a
 * hover highlight, lock overlays and attempt labels, tracking which cell lies under the pointer.
 * configure must run first: it copies the images and derives all geometry from the cell image
 * size, including columns, rows, whole visible rows and scroll bounds. setPointer stores a touch
 * point, and dragTo shifts topY between a lower clamp and scrollMax and switches the grid into
 * drag mode. paintGrid redraws every cell starting from topY and recomputes selectedIndex from the
 * stored pointer on each pass, and reset clears drag mode, the pointer and the selection. Per-cell
 * lock state and attempt counts are read from midlet arrays indexed by currentMode.
 */
package app;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollImageGrid {
    /**
     * Supplies levelsUnlocked, levelCounts, levelAttempts and currentMode, which paintGrid reads
     * for every cell, plus progressStore, whose loadGridData call ends configure.
     */
    private StartMidlet midlet;
    /**
     * Source of the two image arrays that configure copies; it is read only there.
     */
    private ImageBank data;

    //for text drawing
    public Font plainFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Used for the hovered cell's labels; its stringWidth is also what centres every attempt label
     * horizontally.
     */
    private Font highlightFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /**
     * Last touch position, set by setPointer, configure or reset; paintGrid hit-tests against it
     * and dragTo measures drag distance from pointerY.
     */
    private int pointerX, pointerY;
    /**
     * Index of the cell under the pointer after the last paintGrid, or -1 when no cell is hit,
     * while dragging, or after configure or reset.
     */
    public int selectedIndex = -1;
    /**
     * Index of the first cell of the row being painted, rebuilt for each row as row number times
     * columnsPerRow.
     */
    private int rowStart = 0;

    /**
     * Number of cells; it sizes both image arrays and bounds the last, possibly partial, row.
     */
    private int count;

    //grid variables
    private Image cellImage, blockedImage, frontImages[], altImages[];
    /**
     * Pixel geometry set by configure. topY is the y centre of row 0 and moves with dragging,
     * scrollMax is the highest topY allowed (its starting value), scrollMin is the y just past the
     * last whole visible row at the start, and drawY walks down the rows while painting.
     */
    private int viewHeight, viewWidth, rowHeight, fullHeight, leftMargin, gridWidth, gap = 5,
                scrollBarHeight, columnsPerRow, rowCount, visibleRows, topY, bottomLimit,
                scrollMin, top, drawY, scrollMax;
    /**
     * Set by dragTo once a move passes the threshold. While true, the hovered cell is drawn plain
     * with its altImages picture and is not selected; only reset clears it.
     */
    private boolean useAltImages = false;

	//Custom Grid Constructor
    public ScrollImageGrid(ImageBank data, StartMidlet midlet) {
        // Only stores references; nothing can be drawn until configure has run.
        this.midlet = midlet;
        this.data = data;
    }


    //setting the grid size
    public final void configure(Image cellImage, Image blockedImage, int width,
                                int height, int top, int heightForScroll, int count) {

        // Both images are reused for every cell: cellImage is the background and sets the cell
        // pitch, and blockedImage is the overlay for locked cells.
        this.cellImage = cellImage;
        this.blockedImage = blockedImage;

        this.count = count;
        this.top = top;

        // heightForScroll is the bottom y of the scrolling area, while height is the full canvas
        // height, used to restore the clip after painting.
        this.viewHeight = heightForScroll;
        this.viewWidth = width;
        this.fullHeight = height;
        
        // Cells start 25 px from the left and the usable width is 30 px less than the canvas, so a
        // 240 px canvas gives gridWidth 210.
        leftMargin = 25;
        gridWidth = width - 30;

        //add images
        frontImages = new Image[this.count];
        altImages = new Image[this.count];
        for (int i = 0; i < count; i++) {
            frontImages[i] = data.levelSelectSImages[i];
            altImages[i] = data.levelSelectUSImages[i];
        }
        //for scroll
        rowHeight = cellImage.getHeight() + gap;
        // frontImages[0] is read here, so count must be at least 1, and the image must leave room
        // for one column or the divisions below throw ArithmeticException. Example: gridWidth 210
        // and 40 px images give (210 - 25) / 45 = 4 columns.
        columnsPerRow = (gridWidth - leftMargin) / (frontImages[0].getWidth() + gap);
        // Rounds up: 10 cells in 4 columns give 2 full rows plus one for the 2 left over, so
        // rowCount is 3.
        rowCount = count / columnsPerRow;
        if ((count % columnsPerRow) != 0) {
            rowCount++;
        }
        // Cells are drawn vertically centred on drawY, so row 0's centre sits half a row below
        // top, e.g. 50 + 45 / 2 = 72. The short casts here and below assume the values fit in 16
        // bits.
        topY = (short) (top + rowHeight / 2);
        drawY = topY;
        // The starting position is the upper scroll bound, so dragging down can never push row 0
        // below where it starts.
        scrollMax = topY;
        // Counts only whole rows that fit between top and heightForScroll, e.g. (200 - 50) / 45 =
        // 3; a partial row is not counted.
        visibleRows = (short) ((heightForScroll - top) / rowHeight);
        // The y centre just past the last whole visible row at the starting position, e.g. 72 + 3
        // * 45 = 207; dragTo keeps the grid's bottom from rising above it.
        scrollMin = (short) (topY + visibleRows * rowHeight);
        bottomLimit = (short) (topY + rowCount * rowHeight);
        // gridWidth is replaced by columns times rowHeight (4 * 45 = 180), and from here on it
        // only positions the scroll bar to the right of the cells.
        gridWidth = (short) (columnsPerRow * rowHeight);
        // Viewport height is cut to whole rows, so the clip in paintGrid hides any partly visible
        // row beyond them.
        viewHeight = (short) (visibleRows * rowHeight);
        // Thumb length: (3 * 45) / 3 * 3 = 135 for 3 rows, or (135 / 6) * 3 = 66 for 6 rows, with
        // integer division running left to right.
        scrollBarHeight = (short) (((visibleRows * rowHeight) / rowCount) * visibleRows);
        //reset finger position and selected item id
        pointerX = -50;
        pointerY = -50;
        selectedIndex = -1;

        //load the data for this grid
        midlet.progressStore.loadGridData();
    }

    //display method
    public final void paintGrid(Graphics g) {
        // Any Exception while drawing is printed and swallowed, so the frame still ends by
        // restoring the clip below.
        try {
            // Attempt counts at or above this are shown as the bare number, and smaller ones get
            // the Atmpt suffix: 7 shows as 7Atmpt, 150 as 150.
            int suffixLimit = 100;
            g.setFont(plainFont);
            g.setColor(255, 0, 0);
            // Clips to the scroll viewport, so rows dragged above top or below the last whole
            // visible row are cut off.
            g.setClip(0, top, viewWidth, viewHeight);
            // Selection is rebuilt from scratch on every paint and becomes non-negative only if a
            // cell is hit in this pass while useAltImages is false.
            selectedIndex = -1;

            //using scrolling y coordinate to draw
            drawY = topY;
            if (count > 0) {
                for (int i = 0; i < rowCount; i++) {
                    rowStart = i * columnsPerRow;
                    // The rowStart + j < count test stops the last row early when count is not a
                    // multiple of columnsPerRow.
                    for (int j = 0; j < columnsPerRow && rowStart + j < count; j++) {
                        // Hit test: x must lie strictly inside the column slot from leftMargin +
                        // pitch * j to one pitch further, y within half a row plus half a gap of
                        // the row centre, and y inside the viewport so clipped rows cannot be
                        // picked. With pitch 45, column 1 spans x 70 to 115.
                        if (pointerX > (leftMargin + (cellImage.getWidth() + gap) * j)
                                && pointerX < (leftMargin + (cellImage.getWidth() + gap)) + (cellImage.getWidth() + gap) * j
                                && pointerY > (drawY - (rowHeight / 2 + gap / 2))
                                && pointerY < (drawY + (rowHeight / 2 + gap / 2)) && pointerY > top && pointerY < top + viewHeight) {
                            // Only a hover without a drag selects the cell and draws it in bold
                            // with its frontImages picture.
                            if (!useAltImages) {
                                selectedIndex = rowStart + j;
                                g.setFont(highlightFont);
                                // Cell centre x is leftMargin + pitch / 2 + pitch * j, e.g. 25 +
                                // 22 + 45 = 92 for column 1; images are anchored at their centre.
                                g.drawImage(cellImage, (leftMargin + (cellImage.getWidth() + gap) / 2)
                                        + (cellImage.getWidth() + gap) * j, drawY, Graphics.HCENTER | Graphics.VCENTER);
                                g.drawImage(frontImages[rowStart + j], (leftMargin + (cellImage.getWidth() + gap) / 2)
                                        + (cellImage.getWidth() + gap) * j, drawY, Graphics.HCENTER | Graphics.VCENTER);
                                // While the mode's unlocked count is not above its level count,
                                // indices from the unlocked count on get the blockedImage overlay
                                // and indices below unlocked - 1 get their attempts as a label.
                                // Otherwise every index gets a label and none are blocked.
                                if(midlet.levelsUnlocked[midlet.currentMode] <= midlet.levelCounts[midlet.currentMode])
                                {
                                    if (rowStart + j >= midlet.levelsUnlocked[midlet.currentMode])
                                    {
                                        // Anchor 0 places the overlay's top-left corner a fifth of
                                        // the image size to the right of and below the cell
                                        // centre.
                                        g.drawImage(blockedImage, (leftMargin + (cellImage.getWidth() + gap) / 2)
                                                    + (cellImage.getWidth() + gap) * j+(frontImages[i].getWidth()/5),
                                                    drawY+frontImages[i].getHeight()/5, 0);
                                    }
                                    else if(((rowStart + j)+1) < midlet.levelsUnlocked[midlet.currentMode])
                                    {
                                        // Labels start at the cell centre minus half the text
                                        // width, which centres them, and sit a twelfth of the
                                        // image height below the centre with a top-left anchor.
                                        if(midlet.levelAttempts[midlet.currentMode][rowStart + j] >= suffixLimit)
                                            g.drawString(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+""
                                                          , (leftMargin + (cellImage.getWidth() + gap) / 2)
                                            + (cellImage.getWidth() + gap) * j
                                            - highlightFont.stringWidth(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+"")/2,
                                              drawY+frontImages[i].getHeight()/12,0);
                                           
                                        else
                                            g.drawString(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+"Atmpt"
                                                          , (leftMargin + (cellImage.getWidth() + gap) / 2)
                                            + (cellImage.getWidth() + gap) * j
                                            - highlightFont.stringWidth(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+"Atmpt")/2,
                                              drawY+frontImages[i].getHeight()/12,0);
                                    }
                                }
                                else
                                {
                                    if(((rowStart + j)+1) <= midlet.levelCounts[midlet.currentMode])
                                    {
                                        if(midlet.levelAttempts[midlet.currentMode][rowStart + j] >= suffixLimit)
                                            g.drawString(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+""
                                                          , (leftMargin + (cellImage.getWidth() + gap) / 2)
                                            + (cellImage.getWidth() + gap) * j
                                            - highlightFont.stringWidth(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+"")/2,
                                              drawY+frontImages[i].getHeight()/12,0);
                                           
                                        else
                                            g.drawString(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+"Atmpt"
                                                          , (leftMargin + (cellImage.getWidth() + gap) / 2)
                                            + (cellImage.getWidth() + gap) * j
                                            - highlightFont.stringWidth(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+"Atmpt")/2,
                                              drawY+frontImages[i].getHeight()/12,0);
                                    }
                                }

                            } else {
                                // A cell hovered during a drag is drawn like an unhovered cell and
                                // is not selected.
                                g.setFont(plainFont);
                                g.drawImage(cellImage, (leftMargin + (cellImage.getWidth() + gap) / 2)
                                        + (cellImage.getWidth() + gap) * j, drawY, Graphics.HCENTER | Graphics.VCENTER);
                                g.drawImage(altImages[rowStart + j], (leftMargin + (cellImage.getWidth() + gap) / 2)
                                        + (cellImage.getWidth() + gap) * j, drawY, Graphics.HCENTER | Graphics.VCENTER);
                                if(midlet.levelsUnlocked[midlet.currentMode] <= midlet.levelCounts[midlet.currentMode])
                                {
                                    if (rowStart + j >= midlet.levelsUnlocked[midlet.currentMode])
                                    {
                                        g.drawImage(blockedImage, (leftMargin + (cellImage.getWidth() + gap) / 2)
                                                    + (cellImage.getWidth() + gap) * j+(frontImages[i].getWidth()/5),
                                                    drawY+frontImages[i].getHeight()/5, 0);
                                    }
                                    else if(((rowStart + j)+1) < midlet.levelsUnlocked[midlet.currentMode])
                                    {
                                        if(midlet.levelAttempts[midlet.currentMode][rowStart + j] >= suffixLimit)
                                            g.drawString(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+""
                                                          , (leftMargin + (cellImage.getWidth() + gap) / 2)
                                            + (cellImage.getWidth() + gap) * j
                                            - highlightFont.stringWidth(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+"")/2,
                                              drawY+frontImages[i].getHeight()/12,0);
                                           
                                        else
                                            g.drawString(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+"Atmpt"
                                                          , (leftMargin + (cellImage.getWidth() + gap) / 2)
                                            + (cellImage.getWidth() + gap) * j
                                            - highlightFont.stringWidth(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+"Atmpt")/2,
                                              drawY+frontImages[i].getHeight()/12,0);
                                    }
                                }
                                else
                                {
                                    if(((rowStart + j)+1) <= midlet.levelCounts[midlet.currentMode])
                                    {
                                        if(midlet.levelAttempts[midlet.currentMode][rowStart + j] >= suffixLimit)
                                            g.drawString(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+""
                                                          , (leftMargin + (cellImage.getWidth() + gap) / 2)
                                            + (cellImage.getWidth() + gap) * j
                                            - highlightFont.stringWidth(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+"")/2,
                                              drawY+frontImages[i].getHeight()/12,0);
                                           
                                        else
                                            g.drawString(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+"Atmpt"
                                                          , (leftMargin + (cellImage.getWidth() + gap) / 2)
                                            + (cellImage.getWidth() + gap) * j
                                            - highlightFont.stringWidth(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+"Atmpt")/2,
                                              drawY+frontImages[i].getHeight()/12,0);
                                    }
                                }

                            }//if (!useAltImages)
                        }//if(pointer)
                        else {
                            // Cells not under the pointer use the plain font and the altImages
                            // picture, with the same lock overlay and label rules as above.
                            g.setFont(plainFont);
                            g.drawImage(cellImage, (leftMargin + (cellImage.getWidth() + gap) / 2)
                                    + (cellImage.getWidth() + gap) * j, drawY, Graphics.HCENTER | Graphics.VCENTER);
                            g.drawImage(altImages[rowStart + j], (leftMargin + (cellImage.getWidth() + gap) / 2)
                                    + (cellImage.getWidth() + gap) * j, drawY, Graphics.HCENTER | Graphics.VCENTER);
                                    if(midlet.levelsUnlocked[midlet.currentMode] <= midlet.levelCounts[midlet.currentMode])
                                    {
                                        if (rowStart + j >= midlet.levelsUnlocked[midlet.currentMode])
                                        {
                                            g.drawImage(blockedImage, (leftMargin + (cellImage.getWidth() + gap) / 2)
                                                        + (cellImage.getWidth() + gap) * j+(frontImages[i].getWidth()/5),
                                                        drawY+frontImages[i].getHeight()/5, 0);
                                        }
                                        else if(((rowStart + j)+1) < midlet.levelsUnlocked[midlet.currentMode])
                                        {
                                            if(midlet.levelAttempts[midlet.currentMode][rowStart + j] >= suffixLimit)
                                            g.drawString(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+""
                                                          , (leftMargin + (cellImage.getWidth() + gap) / 2)
                                            + (cellImage.getWidth() + gap) * j
                                            - highlightFont.stringWidth(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+"")/2,
                                              drawY+frontImages[i].getHeight()/12,0);
                                           
                                        else
                                            g.drawString(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+"Atmpt"
                                                          , (leftMargin + (cellImage.getWidth() + gap) / 2)
                                            + (cellImage.getWidth() + gap) * j
                                            - highlightFont.stringWidth(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+"Atmpt")/2,
                                              drawY+frontImages[i].getHeight()/12,0);
                                        }
                                    }
                                    else
                                    {
                                        if(((rowStart + j)+1) <= midlet.levelCounts[midlet.currentMode])
                                        {
                                            if(midlet.levelAttempts[midlet.currentMode][rowStart + j] >= suffixLimit)
                                            g.drawString(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+""
                                                          , (leftMargin + (cellImage.getWidth() + gap) / 2)
                                            + (cellImage.getWidth() + gap) * j
                                            - highlightFont.stringWidth(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+"")/2,
                                              drawY+frontImages[i].getHeight()/12,0);
                                           
                                        else
                                            g.drawString(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+"Atmpt"
                                                          , (leftMargin + (cellImage.getWidth() + gap) / 2)
                                            + (cellImage.getWidth() + gap) * j
                                            - highlightFont.stringWidth(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+"Atmpt")/2,
                                              drawY+frontImages[i].getHeight()/12,0);
                                        }
                                    }

                        }//else(pointer)

                        // While MenuCanvas.touchPending is set, every cell is drawn again in its
                        // unhovered form over whatever was drawn above; selectedIndex keeps any
                        // value set in this pass.
                        if (MenuCanvas.touchPending) {
                            System.out.println("reset images");
                            g.setFont(plainFont);
                            g.drawImage(cellImage, (leftMargin + (cellImage.getWidth() + gap) / 2)
                                    + (cellImage.getWidth() + gap) * j, drawY, Graphics.HCENTER | Graphics.VCENTER);
                            g.drawImage(altImages[rowStart + j], (leftMargin + (cellImage.getWidth() + gap) / 2)
                                    + (cellImage.getWidth() + gap) * j, drawY, Graphics.HCENTER | Graphics.VCENTER);
                                    if(midlet.levelsUnlocked[midlet.currentMode] <= midlet.levelCounts[midlet.currentMode])
                                    {
                                        if (rowStart + j >= midlet.levelsUnlocked[midlet.currentMode])
                                        {
                                            g.drawImage(blockedImage, (leftMargin + (cellImage.getWidth() + gap) / 2)
                                                        + (cellImage.getWidth() + gap) * j+(frontImages[i].getWidth()/5),
                                                        drawY+frontImages[i].getHeight()/5, 0);
                                        }
                                        else if(((rowStart + j)+1) < midlet.levelsUnlocked[midlet.currentMode])
                                        {
                                            if(midlet.levelAttempts[midlet.currentMode][rowStart + j] >= suffixLimit)
                                            g.drawString(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+""
                                                          , (leftMargin + (cellImage.getWidth() + gap) / 2)
                                            + (cellImage.getWidth() + gap) * j
                                            - highlightFont.stringWidth(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+"")/2,
                                              drawY+frontImages[i].getHeight()/12,0);
                                           
                                        else
                                            g.drawString(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+"Atmpt"
                                                          , (leftMargin + (cellImage.getWidth() + gap) / 2)
                                            + (cellImage.getWidth() + gap) * j
                                            - highlightFont.stringWidth(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+"Atmpt")/2,
                                              drawY+frontImages[i].getHeight()/12,0);
                                        }
                                    }
                                    else
                                    {
                                        if(((rowStart + j)+1) <= midlet.levelCounts[midlet.currentMode])
                                        {
                                            if(midlet.levelAttempts[midlet.currentMode][rowStart + j] >= suffixLimit)
                                            g.drawString(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+""
                                                          , (leftMargin + (cellImage.getWidth() + gap) / 2)
                                            + (cellImage.getWidth() + gap) * j
                                            - highlightFont.stringWidth(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+"")/2,
                                              drawY+frontImages[i].getHeight()/12,0);
                                           
                                        else
                                            g.drawString(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+"Atmpt"
                                                          , (leftMargin + (cellImage.getWidth() + gap) / 2)
                                            + (cellImage.getWidth() + gap) * j
                                            - highlightFont.stringWidth(""+midlet.levelAttempts[midlet.currentMode][rowStart + j]+"Atmpt")/2,
                                              drawY+frontImages[i].getHeight()/12,0);
                                        }
                                    }
                        }
                    }//for(j)
                    // Moves to the next row's centre.
                    drawY += rowHeight;
                }//for(i)


                // The scroll bar appears only when there are more rows than whole rows fit in the
                // viewport.
                if (rowCount > visibleRows) {
                    int currentHeight = 0, steps = 0;
                    // After dragTo, topY never exceeds scrollMax, so the difference is how far the
                    // grid has been dragged up, rounded down to whole rows. Dragging 100 px with
                    // rowHeight 45 gives 2 steps, then 90 / 6 * 3 = 45 px of thumb offset for 6
                    // rows with 3 visible.
                    if (scrollMax > topY) {
                        steps = (scrollMax - topY) / rowHeight;
                        currentHeight = (steps * rowHeight) / rowCount * visibleRows;
                    }
                    g.setColor(255, 0, 0);
                    // The thumb is inset 2 px inside the track: track x 25 + 180 + 20 = 225 gives
                    // thumb x 227 and width 6.
                    g.fillRect(leftMargin + gridWidth + 4 * gap + 2, top + currentHeight,
                               2 * gap - 4, scrollBarHeight);
                    g.setColor(255, 255, 255);
                    g.drawRect(leftMargin + gridWidth + 4 * gap, top,
                               2 * gap, viewHeight - 2);
                }
            }//count
            else
            {
                // With no cells, a centred message is drawn instead of the grid.
                g.setFont(plainFont);
                g.setColor(0x00);
                // Vertical position is top plus half of (viewHeight - top), raised by half the
                // font height.
                g.drawString("No Match",viewWidth/2-plainFont.stringWidth("No Match")/2,((top+(viewHeight-top)/2)-(plainFont.getHeight()/2)),Graphics.LEFT|Graphics.TOP);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Restores a full-canvas clip so later drawing by the caller is not limited to the grid
        // viewport.
        g.setClip(0, 0, viewWidth, fullHeight);
    }//display


    //method to set the pointer value
    public final void setPointer(int x, int y) {
        // Only stores the point; the hit test and selectedIndex update happen on the next
        // paintGrid, and dragTo measures from this y.
        pointerX = x;
        pointerY = y;
    }

    //reset the grid
    public final void reset() {
        // Ends drag mode so hovering can select again; x of -10 lies left of leftMargin, so no
        // cell is hit.
        useAltImages = false;
        pointerX = -10;
        pointerY = -10;
        selectedIndex = -1;
    }

    //move the grid
    public final void dragTo(int newPointerY) {
        // Ignores moves of a quarter row or less (11 px for rowHeight 45) and any call while
        // pointerY is -100. pointerY is not updated here, so each call measures from the last
        // setPointer value.
        if ((newPointerY - pointerY > rowHeight / 4 || pointerY - newPointerY > rowHeight / 4) && pointerY != -100) {
            // Any real drag switches painting to the non-selecting altImages look until reset.
            useAltImages = true;
            if (newPointerY < pointerY) {
                // Dragging up moves the content up. The clamp keeps the last row's bottom from
                // rising above scrollMin, and a grid shorter than the viewport from moving below
                // scrollMax.
                topY -= (pointerY - newPointerY);
                bottomLimit = (short) (topY + rowCount * rowHeight);
                if (bottomLimit <= scrollMin) {
                    // Example: 6 rows of 45 with scrollMin 207 clamp topY to 207 - 270 = -63,
                    // where bottomLimit equals scrollMin.
                    topY = (short) Math.min(scrollMin - rowCount * rowHeight, scrollMax);
                }
            } else if (newPointerY > pointerY) {
                // Dragging down adds the distance but never lets topY pass scrollMax, so row 0
                // cannot go below its starting place.
                if ((((newPointerY - pointerY) + topY)) <= scrollMax) {
                    topY += (newPointerY - pointerY);
                    if (topY >= scrollMax) {
                        topY = scrollMax;
                    }
                } else {
                    topY = scrollMax;
                }
            }

        }
        // drawY is resynced on every call, even when the move was under the threshold.
        drawY = topY;
    }
}
