import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends Canvas implements Runnable
{

  Graphics graphics;

  final static byte MODE_ON = 1;

  final static byte MAX_COUNT = 20;

  final int gameMode;

  GameText textData;

  GameData gameData;

  static byte heroIndex = 10;

  GameState[] units;

  int[][] collisionMap;

  int[] board;

  int[] boardB;

  int[][] actionTable;

  int[][] jumpTable2;

  int[] bonusSlots;

  int lastItem;

  int scrollX;

  int frameCounter;

  int componentMode;

  int animStep2;

  int debrisCount;

  int cursorPos;

  int panelX;

  int centerX;

  int cursorRow;

  int cursorCol;

  int gameStep;

  int hitsLeft;

  String hintText;

  int buyStep;

  int alertFlag;

  int activeTurn;

  int bestScore;

  int subMode;

  int screenWidth;

  int screenHeight;

  Image[] uiImages;

  Image[] iconImages;

  Image[] newImages;

  int[][] attackData;

  int[][] cardStats;

  int[] cardOrder;

  byte[][] animationData;

  int[] baseCardId;

  int blinkFrame;

  int groundOffset;

  private Image[] backgroundImages;

  void paintSlotPanel()
  {
    int intSlot;
    int slotSprite;

    // initialize on first frame

    if( frameCounter == 0 )
    {
      resetItemsLeft();
      onIdle();
      animStep2 = 6;
      units[heroIndex].charType = componentMode;
      units[heroIndex].facing = 1;
      units[heroIndex].x = centerX;
      units[heroIndex].y = screenHeight - 122 - groundOffset;
      nextFrame( heroIndex, 2 );
      scrollX = 0;
      frameCounter++;
    }

    recalcStats();

    // キャラクタのアニメーションの選択

    if( debrisCount == 1 && cursorPos < 5 )
    {
      nextFrame( heroIndex, 10 + activeTurn );
    }else
    {
      nextFrame( heroIndex, 0 );
    }

    // 画面初期化

    graphics.setColor( 248, 144, 80 );
    graphics.fillRect( 0, 0, screenWidth, screenHeight - 191 );

    for( int i = 0; i <= screenWidth / 40; i++ )
    {
      drawImage( i * 40, screenHeight - 191, uiImages[100] );
    }

    // キャラクタの描画

    drawUnit( heroIndex );

    // 状態の表示

    drawStats();

    // ステップの進行

    units[heroIndex].elseCount++;

    if( units[heroIndex].elseCount == units[heroIndex].depth2 )
    {
      activeTurn = ( activeTurn + 1 ) % cardStats[componentMode][1];
    }

    showAnim( animationData[cardOrder[componentMode] + bestScore][3] );

    // 情報パネルの描画

    setColor( 3 );
    graphics.fillRect( panelX + 4, screenHeight - 117, 167, 11 );

    drawPanel( panelX + 2, screenHeight - 108, panelX + 173, screenHeight - 73, 1 );

    drawImage( panelX + 4, screenHeight - 115, uiImages[22] );

    drawImage( panelX + 33, screenHeight - 115, uiImages[25] );

    for( int index = 0; index < 10; index++ )
    {
      intSlot = jumpTable2[componentMode][index];

      if( intSlot == 1 )
      {
        slotSprite = 30;
      }else if( intSlot >= 36 && intSlot <= 53 )
      {
        slotSprite = intSlot;
      }else
      {
        slotSprite = 31;
      }

      drawImage( panelX + 9 + index * 16, screenHeight - 99, uiImages[slotSprite] );
    }

    drawPanel( panelX + 2, screenHeight - 67, panelX + 93, screenHeight - 32, 1 );
    drawImage( panelX + 4, screenHeight - 73, uiImages[23] );
    drawImage( panelX + 33, screenHeight - 73, uiImages[25] );

    for( int index = 0; index < 5; index++ )
    {
      intSlot = actionTable[componentMode][index];

      if( intSlot == 1 )
      {
        slotSprite = 30;
      }else if( intSlot == 0 )
      {
        slotSprite = 31;
      }else
      {
        slotSprite = baseCardId[componentMode] - 4 + intSlot;
      }

      drawImage( panelX + 9 + index * 16, screenHeight - 58, uiImages[slotSprite] );
    }

    drawPanel( panelX + 98, screenHeight - 67, panelX + 173, screenHeight - 32, 1 );
    drawImage( panelX + 100, screenHeight - 73, uiImages[24] );
    drawImage( panelX + 128, screenHeight - 73, uiImages[25] );

    for( int index = 0; index < 4; index++ )
    {
      intSlot = bonusSlots[index];

      if( intSlot == 1 )
      {
        slotSprite = 30;
      }else if( intSlot == 54 || intSlot == 55 )
      {
        slotSprite = intSlot;
      }else
      {
        slotSprite = 31;
      }

      drawImage( panelX + 105 + index * 16, screenHeight - 58, uiImages[slotSprite] );
    }

    drawPanel( panelX + 2, screenHeight - 32, panelX + 173, screenHeight + 4, 2 );

    graphics.setColor( 0xffffff );
    graphics.drawLine( panelX + 3, screenHeight - 118, panelX + 3, screenHeight );
    graphics.drawLine( panelX + 171, screenHeight - 118, panelX + 171, screenHeight );
    graphics.drawLine( 0, screenHeight - 118, 240, screenHeight - 118 );
    graphics.drawLine( 0, screenHeight - 1, 240, screenHeight - 1 );

    switch( debrisCount )
    {
    case 0:

      intSlot = jumpTable2[componentMode][cursorPos];

      if( intSlot == 0 )
      {
        hintText = "请购买插槽";
      }else if( intSlot == 1 )
      {
        hintText = "可以使用的插槽";
      }else if( intSlot >= 36 && intSlot <= 44 )
      {
        if( intSlot == 44 )
        {
          hintText = "生命卡" + ( intSlot - 35 ) + "级(满级)";
        }else
        {
          hintText = "生命卡" + ( intSlot - 35 ) + "级(可融合)";
        }
      }else if( intSlot >= 45 && intSlot <= 53 )
      {
        if( intSlot == 53 )
        {
          hintText = "攻击卡" + ( intSlot - 44 ) + "级(满级)";
        }else
        {
          hintText = "攻击卡" + ( intSlot - 44 ) + "级(可融合)";
        }
      }

      graphics.setColor( 0 );
      drawMultiline( centerX - 78, screenHeight - 25, 14, hintText );
      break;

    case 1:

      if( cursorPos >= 0 && cursorPos <= 4 )
      {
        intSlot = actionTable[componentMode][cursorPos];

        switch( intSlot )
        {
        case 0:

          hintText = "不可以使用的插槽";
          graphics.setColor( 0 );
          drawMultiline( centerX - 78, screenHeight - 25, 14, hintText );
          break;

        case 1:

          hintText = "可以使用的插槽";
          graphics.setColor( 0 );
          drawMultiline( centerX - 78, screenHeight - 25, 14, hintText );
          break;

        default:

          hintText = textData.jumpTable2[componentMode * 15 + (intSlot - 4)];
          graphics.setColor( 0 );
          drawFirstLine( centerX - 84, screenHeight - 25, hintText );
          break;
        }
      }else if( cursorPos >= 6 && cursorPos <= 9 )
      {
        switch( bonusSlots[cursorPos - 6] )
        {
        case 1:
          hintText = "可以使用的插槽";
          break;
        case 54:
          hintText = "防御卡";
          break;
        case 55:
          hintText = "暴击卡";
          break;
        }

        graphics.setColor( 0 );
        drawMultiline( centerX - 82, screenHeight - 25, 14, hintText );
      }
      break;
    }

    // 选择框的描画

    drawImage( panelX + 8 + ( cursorPos * 16 ), screenHeight - 102 + ( debrisCount * 41 ), uiImages[32 + blinkFrame / 3] );

    // 全ての属性カードを設置してください的提示

    if( alertFlag == 1 )
    {
      drawMenuWindow( "请设置所有的属性卡", 0 );
    }

    // 選択中のカードと前のカードの効果を表示

    if( debrisCount == 0 )
    {
      if( animStep2 < 6 )
      {

        intSlot = jumpTable2[componentMode][cursorPos];

        if( intSlot >= 36 && intSlot <= 44 )
        {
          drawSprite( 115, 1 );
        }else if( intSlot >= 45 && intSlot <= 53 )
        {
          drawSprite( 117, 1 );
        }

        if( lastItem >= 36 && lastItem <= 44 )
        {
          drawSprite( 116, -1 );
        }else if( lastItem >= 45 && lastItem <= 53 )
        {
          drawSprite( 118, -1 );
        }

        animStep2++;
      }else
      {
         lastItem = 1;
      }
    }

    if( debrisCount == 1 )
    {
      if( animStep2 < 6 )
      {
        intSlot = bonusSlots[cursorPos - 6];

        if( intSlot == 54 || intSlot == 55 )
        {
          drawSprite( 121 + (intSlot - 54) * 2, 1 );
        }

        if( lastItem == 54 || lastItem == 55 )
        {
          drawSprite( 122 + (lastItem - 54) * 2, -1 );
        }

        animStep2++;
      }else
      {
        lastItem = 1;
      }
    }

    drawImage( 2, screenHeight - 17, uiImages[26] );
    drawImage( screenWidth - 28, screenHeight - 17, uiImages[27] );
  }

  void paintCardPanel()
  {
    int item = 0;
    String label = "";

    // 初期化

    if( frameCounter == 0 )
    {
      resetItemsLeft();
      onIdle();
      units[heroIndex].charType = componentMode;
      units[heroIndex].facing = 1;
      units[heroIndex].x = centerX;
      units[heroIndex].y = screenHeight - 122 - groundOffset;
      nextFrame( heroIndex, 2 );
      scrollX = 0;
      frameCounter++;
    }

    // 画面の初期化
    graphics.setColor( 248, 144, 80 );
    graphics.fillRect( 0, 0, screenWidth, screenHeight - 191 );
    for( int index = 0; index < screenWidth; index += 40 )
    {
      drawImage( index, screenHeight - 191, uiImages[100] );
    }

    // キャラクタの描画
    if( gameStep == 2 )
    {
      loadAnimation( heroIndex, attackData[componentMode][cursorRow * 10 + cursorCol], 1 );
    }else
    {
      nextFrame( heroIndex, 0 );
    }

    drawUnit( heroIndex );
    updateUnit( heroIndex );

    // 画面パネルの描画

    setColor( 0 );
    graphics.fillRect( 0, screenHeight - 118, screenWidth, screenHeight );

    // 情報パネルの描画

    showAnim( animationData[cardOrder[componentMode] + bestScore][3] );

    setColor( 3 );
    graphics.fillRect( panelX + 4, screenHeight - 114, 169, 8 );
    
    // パネルの中
    drawPanel( panelX + 2, screenHeight - 108, panelX + 173, screenHeight - 42, 1 );
    
    // 下のパネル
    drawPanel( panelX + 2, screenHeight - 42, panelX + 173, screenHeight + 8, 2 );

    graphics.setColor( 0xffffff );
    graphics.drawLine( panelX + 3, screenHeight - 118, panelX + 3, screenHeight );
    graphics.drawLine( panelX + 172, screenHeight - 118, panelX + 172, screenHeight );
    graphics.drawLine( 0, screenHeight - 118, 240, screenHeight - 118 );
    graphics.drawLine( 0, screenHeight - 1, 240, screenHeight - 1 );

    for( int index = 0; index < 20; index++ )
    {
      switch( gameStep )
      {
      case 1:

        item = board[index];
        break;

      case 2:

        item = attackData[componentMode][index];

        if( item > 1 )
        {
          item = attackData[componentMode][index] + baseCardId[componentMode] - 4;
        }
        break;

      case 3:

        item = boardB[index];
        break;
      }

      switch( item )
      {
      case 0:
        drawImage( panelX + 9 + index % 10 * 16, screenHeight - 97 + index / 10 * 27, uiImages[31] );
        break;
      case 1:
        drawImage( panelX + 9 + index % 10 * 16, screenHeight - 97 + index / 10 * 27, uiImages[30] );
        break;
      default:
        drawImage( panelX + 9 + index % 10 * 16, screenHeight - 97 + index / 10 * 27, uiImages[item] );
        break;
      }
    }

    // 选择框的描画

    drawImage( panelX + 8 + ( cursorCol * 16 ), screenHeight - 100 + ( cursorRow * 27 ), uiImages[32 + blinkFrame / 3] );

    switch( gameStep )
    {
    case 1:

      drawImage( panelX + 5, screenHeight - 115, uiImages[22] );
      drawImage( panelX + 38, screenHeight - 115, uiImages[25] );
      drawImage( panelX + 79, screenHeight - 115, uiImages[21] );
      item = board[cursorRow * 10 + cursorCol];
      break;

    case 2:

      drawImage( panelX + 5, screenHeight - 115, uiImages[23] );
      drawImage( panelX + 30, screenHeight - 115, uiImages[25] );
      drawImage( panelX + 70, screenHeight - 115, uiImages[21] );
      item = attackData[componentMode][cursorRow * 10 + cursorCol];
      break;

    case 3:

      drawImage( panelX + 5, screenHeight - 115, uiImages[24] );
      drawImage( panelX + 34, screenHeight - 115, uiImages[25] );
      drawImage( panelX + 73, screenHeight - 115, uiImages[21] );
      item = boardB[cursorRow * 10 + cursorCol];
      break;
    }

    graphics.setColor( 0 );

    if( item == 0 )
    {
      drawText( centerX - 78, screenHeight - 36, "无法打开的插槽" );
    }else if( item == 1 )
    {
      drawText( centerX - 78, screenHeight - 36, "可以使用的插槽" );
    }else if( item >= 36 && item <= 44 )
    {
      label = "生命卡" + ( item - 35 ) + "级";
      drawText( centerX - 78, screenHeight - 38, label );
      drawText( centerX - 78, screenHeight - 20, "使生命值上升" );
    }else if( item >= 45 && item <= 53 )
    {
      label = "攻击卡" + ( item - 44 ) + "级";
      drawText( centerX - 78, screenHeight - 38, label );
      drawText( centerX - 78, screenHeight - 20, "使攻击力上升" );
    }else if( item == 54 )
    {
      drawText( centerX - 78, screenHeight - 38, "减轻受打击卡" );
      drawText( centerX - 78, screenHeight - 20, "增加防御 只能使用一次" );
    }else if( item == 55 )
    {
      drawText( centerX - 78, screenHeight - 38, "暴击卡:战斗中提升暴击" );
      drawText( centerX - 78, screenHeight - 20, ",只能使用一次." );
    }else
    {
      drawMultiline( centerX - 85, screenHeight - 40, 18, textData.jumpTable2[componentMode * 15 + item - 4] );
    }

    recalcStats();
    drawStats();

    drawImage( 2, screenHeight - 17, uiImages[26] );
    drawImage( screenWidth - 28, screenHeight - 17, uiImages[27] );
  }
}
