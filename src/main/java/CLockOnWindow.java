/*
 * Manages up to five lock-on slots for the player's targeting window. Each slot holds an enemy
 * work index into m_aWork (or -1) plus a shrinking cursor zoom. CheckLockOn uses SearchLock to
 * find an enemy near a point 160 pixels above the player's ship, puts it in the first free slot
 * among the first m_nMaxLockOn and plays a sound. DrawWindow refreshes that point from work 0, so
 * lock checks use the position from the last draw. It also draws rotating quadrilaterals from
 * m_anPatTable through DrawRect and shrinks the cursors, while ResetDeleteLockOn drops slots whose
 * enemies were freed or deleted and DrawGauge shows filled versus empty slots.
 */
import java.awt.Color;

//*****************************************************************************
//  ﾛｯｸｵﾝｳｨﾝﾄﾞｳｸﾗｽ
//*****************************************************************************
class CLockOnWindow {
//--------------------------------------------------------------*極大値定数*--
static final int MAX_LOCKON  = 5;       //最大ロックオン数
//--------------------------------------------------------------*特殊定数*----
static final int NOENEMY_LOCK = 9999;  //敵追尾無し
/**
 * Zoom marker for a slot: InitTargetCursorDead keeps the target of such a slot, and DrawWindow
 * draws no cursor for it.
 */
static final int FIRE         = 9998;  //敵発見発射
//--------------------------------------------------------------*公開変数*----
public R_stream  m_App = null;
public boolean m_bFlag = true;
public int m_nCount;   //カウンタ
/**
 * While nonzero, each CheckLockOn call decrements it and refuses to lock, so a value of n skips n
 * checks.
 */
public int m_nNot;     //中止カウンタ
public int m_nZoom = 100; //パターン拡大率
public int m_nXPos = 256;
public int m_nYPos = 256;
/**
 * Index into m_aWork per slot, -1 when the slot is free; only the first m_nMaxLockOn slots take
 * new locks.
 */
public int m_anTarNum[];    //標的敵番号
/**
 * Cursor zoom per slot; CheckLockOn sets 20, and DrawWindow lowers it by 4 per frame down to 0.
 */
public int m_anTarZoom[];   //標的拡大率
public int m_nLockDisc;     //追尾円盤
public int m_anScore[];     //仮スコア
//--------------------------------------------------------------*ロックオンパターン配列*--
public int [][] m_anPatTable = {
    {-16, -16, 15, -16, 15, 15,-16,  15},
    {-13, -19, 18, -13, 12, 18,-19,  12},
    { -9, -21, 20,  -9,  9, 20,-21,   8},
    { -5, -21, 21,  -5,  4, 22,-22,   5},
    {  0, -22, 22,   0,  0, 22,-22,   0},
    {  5, -22, 21,   4, -4, 21,-22,  -5},
    {  8, -21, 20,   8, -9, 20,-21,  -9},
    { 13, -19, 19,  12,-13, 18,-18, -13}
};
/**
 * Top Y of the gauge; boxes are placed 20 pixels apart below it.
 */
static final int GAUGE_YPOS  = 32;
//*****************************************************************************
//  ロックオンチェック
//  戻り値 : ロックオンしたら TRUE
//*****************************************************************************
public boolean CheckLockOn() {
    int  nWorkCount;
    int  nEnemyNum;

    //最大ロックオン数チェック
    if(m_App.m_nMaxLockOn == 0){
        // With no lock capacity it returns before m_nNot is counted down.
        return(false);
    }
    //ロックオンウィンドウ中止カウンタ
    if (m_nNot != 0) {
        m_nNot--;
        return(false);
    }
    //追尾敵発見
    if ((nEnemyNum = SearchLock()) == -1){
        return false;
    }

    //追尾ワーク検索
    if ((nWorkCount = SearchWork()) == -1){
        // All allowed slots are taken, so the enemy found is not registered.
        return false;
    }
    //追尾ワーク登録
    m_anTarNum[nWorkCount] = nEnemyNum;
    //追尾カーソル表示
    m_anTarZoom[nWorkCount] = 20;
    //サウンドエフェクト
    m_App.PlayEffectG(R_stream.EFC_LOCKON);

    return true;
}

//*****************************************************************************
//  コンストラクタ
//*****************************************************************************
CLockOnWindow(R_stream GP) {
    //ゲームシステムポインタ
    m_App = GP;
    //追尾敵ワーク確保
    m_anTarNum = new int[MAX_LOCKON];
    //追尾カーソルワーク確保
    m_anTarZoom = new int[MAX_LOCKON];
    //スコアワーク確保
    m_anScore = new int[MAX_LOCKON];
    //追尾カーソル初期化
    InitTargetCursor();
}
//*****************************************************************************
//  ロックオン削除判定
//*****************************************************************************
public void ResetDeleteLockOn(){

    int nWorkCount = 0;
    int i = 0;
    CChrObj chrobj;

    //自機ロックオン用
    do {
        // First pass: release slots whose enemy work is no longer in use or is flagged DELETE;
        // this happens on both calls of the two-phase deletion below.
        nWorkCount = m_anTarNum[i];
        if (nWorkCount != -1) {
            chrobj = m_App.m_aWork[nWorkCount];
            //ロックオン判定
            if(!chrobj.GetFlag(CMonsParam.WORKUSE) || chrobj.GetFlag(CMonsParam.DELETE)){
                m_anTarNum[i] = -1;
            }
        }
    } while (++i < MAX_LOCKON);

    //消去処理
    i = 0;
    // Deletion is two-phase. On the first call a DELETE work gets DELETE2, and on the next call
    // both flags are cleared, so DELETE stays visible for one full call. The loop runs from work 0
    // and needs m_aWork to hold at least MAX_CHAR entries.
    do {
        chrobj = m_App.m_aWork[i];
        if(chrobj.GetFlag(CMonsParam.DELETE)){
            if (chrobj.GetFlag(CMonsParam.DELETE2)) //実処理済みで
                chrobj.ResetFlag(CMonsParam.DELETE2 | CMonsParam.DELETE); //消去フラグ解除
            else
                chrobj.SetFlag(CMonsParam.DELETE2); //実処理実行
        }
    } while (++i < R_stream.MAX_CHAR);
}
//*****************************************************************************
//  ロックオン解除
//  ロックオン未処理の敵ワークを解除する
//*****************************************************************************
public void ResetLockOn(int nWorkNum) {
    int nWorkCount = 0;

    do {
        // Scans all MAX_LOCKON slots, not just the first m_nMaxLockOn, and clears every slot
        // holding this work, since one enemy can fill several slots.
        if (m_anTarNum[nWorkCount] == nWorkNum)       //ロックオン中かどうかのチェック
            m_anTarNum[nWorkCount] = -1;          //ロックオンを解除
    } while (++nWorkCount < MAX_LOCKON);
    return;
}
//*****************************************************************************
//  実処理による追尾カーソル初期化
//*****************************************************************************
public void InitTargetCursorDead() {
    int nWorkCount = 0;

    do {
        //敵発見発射カーソル以外
        if(m_anTarZoom[nWorkCount] != FIRE){
            // Slots whose zoom is FIRE keep their target; the zoom itself is left unchanged for
            // every slot.
            m_anTarNum[nWorkCount] = -1;
        }
    } while (++nWorkCount < MAX_LOCKON);
}
//*****************************************************************************
//  追尾カーソル初期化
//*****************************************************************************
public void InitTargetCursor() {
    int nWorkCount = 0;

    // Called from the constructor, so the arrays must already be allocated.
    m_nLockDisc = 0;
    do {
        m_anTarNum[nWorkCount] = -1;
        m_anTarZoom[nWorkCount] =  0;
    } while (++nWorkCount < MAX_LOCKON);
}
//*****************************************************************************
//  追尾ワーク検索
//  戻り値 : 未使用ワークナンバー識別
//*****************************************************************************
public int SearchWork() {
    int nWorkCount;

    // Returns the lowest free slot; e.g. with m_nMaxLockOn 3 and slots {7,-1,-1} it returns 1.
    for (nWorkCount = 0; nWorkCount < m_App.m_nMaxLockOn; nWorkCount++) {
        if (m_anTarNum[nWorkCount] == -1){
            return nWorkCount;
        }
    }
    return -1;
}
//*****************************************************************************
//  追尾ロック中検索
//  戻り値 : すでにロック中ならその追尾ワーク番号、無ければ -1
//*****************************************************************************
public int SearchAlreadyLock(int nWorkNum) {
    int nWorkCount = 0,nZoom;

    do {
        if (m_anTarNum[nWorkCount] == nWorkNum) {
            nZoom = m_anTarZoom[nWorkCount];

            // FIRE is nonzero, so a slot counts as already locked exactly while its zoom is
            // nonzero; once DrawWindow has shrunk the cursor to 0, the same enemy can be found
            // again, limited by CheckHPLock.
            if(nZoom != 0 || nZoom == FIRE){
                return nWorkCount;
            }
        }
    } while (++nWorkCount < MAX_LOCKON);
    return -1;
}
//*****************************************************************************
//  追尾ゲージ表示
//*****************************************************************************
public void DrawGauge() {
    int nDispPos = GAUGE_YPOS;
    // nShade grows by 32 per box, with green 255-nShade and blue 63+nShade, so five boxes run from
    // (64,191,127) to (64,63,255); the components stay within 0..255 only up to five boxes.
    int nWorkCount = 0,nShade=64;
    Color col;

    m_App.m_OffsGraph.setColor(Color.green);

    for (nWorkCount = 0; nWorkCount < m_App.m_nMaxLockOn; nWorkCount++) {
        // Filled boxes are packed from the top in slot order, whichever slots are free.
        if (m_anTarNum[nWorkCount] != -1) {
            col = new Color(64,255-nShade,63+nShade);
            m_App.m_OffsGraph.setColor(col);
            m_App.m_OffsGraph.fillRect(4, nDispPos, 24, 16);
            nDispPos += 20;
            nShade += 32;
        }
    }

    //枠表示
    while (nDispPos < m_App.m_nMaxLockOn * 20 + GAUGE_YPOS) {
        // Outlines fill the rest, so filled plus outlined boxes total m_nMaxLockOn; e.g. max 3
        // with one lock draws a filled box at Y 32 and outlines at 52 and 72.
        col = new Color(64,255-nShade,63+nShade);
        m_App.m_OffsGraph.setColor(col);
        m_App.m_OffsGraph.drawRect(4, nDispPos, 24, 16);
        nDispPos += 20;
        nShade += 32;
    }
}
//*****************************************************************************
//  追尾ウィンドウ表示
//*****************************************************************************
public void DrawWindow() {
    int i,nWorkCount = 0;
    Color col;

    //自機座標取得
    m_nXPos = m_App.m_aWork[0].m_nDispX;
    // The window sits 160 pixels above work 0, the player's ship; SearchLock tests against this
    // point.
    m_nYPos = m_App.m_aWork[0].m_nDispY - 160;

    i=0;
    //十字表示
    do{
        col = new Color(i*24+50,i*24+50,160);
        m_App.m_OffsGraph.setColor(col);
        // Four layers with zoom -2..1 (scale 18/10 to 21/10), each shifted one rotation frame and
        // brightening from (50,50,160) to (122,122,160).
        DrawRect((m_nCount+i)&7, m_nXPos, m_nYPos, i-2);
    }while(++i < 4);

    col = new Color(128,128,128);
    m_App.m_OffsGraph.setColor(col);

    //八角表示
    for (i = 0; i < m_App.m_nMaxLockOn; i++) {
        if ((nWorkCount = m_anTarNum[i]) != -1 && m_anTarZoom[i] != FIRE) {
            // m_nCount is already within 0..7 here, so it is a valid pattern row.
            DrawRect(m_nCount, m_App.m_aWork[nWorkCount].m_nDispX, m_App.m_aWork[nWorkCount].m_nDispY, m_anTarZoom[i]);
            if (m_anTarZoom[i] > 0) {
                // Starting from 20, the cursor is drawn at zoom 20, 16, 12, 8 and 4 and then stays
                // at 0.
                m_anTarZoom[i] -= 4;
            }
        }
    }
    //八角座標更新
    m_nCount++;
    // Keeps the rotation frame within 0..7, the rows of m_anPatTable.
    m_nCount &= 7;
}

//*****************************************************************************
//  画面内追尾敵検索
//  戻り値 : 捕捉したワーク番号
//*****************************************************************************
public int SearchLock() {
    CChrObj chrobj;
    // Starts at 1 to skip work 0, the player's ship.
    int nWorkCount = 1;

    if (m_nYPos < -24) {
        // The window is far above the top edge, so there is no search.
        return -1;
    }
    do {

        chrobj = m_App.m_aWork[nWorkCount];

        if (!chrobj.GetFlag(CMonsParam.WORKUSE) || chrobj.GetFlag(CMonsParam.NO_LOCKON) ||
            CheckHPLock(nWorkCount) ||//ライフ以上にロックしていたらダメ
            SearchAlreadyLock(nWorkCount) != -1) {// 既にロックされている 中
            // Skips free works, works flagged NO_LOCKON, enemies already holding enough locks for
            // their HP, and enemies whose lock cursor is still shrinking.
            continue;
        }

        // Inclusive 129-pixel square around the enemy's display position; the lowest matching work
        // index wins.
        if (m_nXPos >= chrobj.m_nDispX - 64 && m_nXPos <= chrobj.m_nDispX + 64 &&
            m_nYPos >= chrobj.m_nDispY - 64 && m_nYPos <= chrobj.m_nDispY + 64) {
            return nWorkCount;
        }

    } while (++nWorkCount < R_stream.MAX_CHAR);

    return -1;
}
//*****************************************************************************
//  ライフ以上にロックしていたらダメ
//*****************************************************************************
public boolean CheckHPLock(int nWorkCount) {
    int i;
    int count = 0;

    for (i = 0; i < m_App.m_nMaxLockOn; i++) {
        if (m_anTarNum[i] == nWorkCount) {
            count++;
        }
    }

    // Each lock counts as 10 HP, counting only the first m_nMaxLockOn slots: HP 30 or 25 allows
    // three locks, HP 10 one, and HP 0 none.
    if (count * 10 >= m_App.m_aWork[nWorkCount].m_nHP) {
        return(true);
    } else {
        return(false);
    }
}
//*****************************************************************************
//  追尾パターン表示
//*****************************************************************************
public void DrawRect(int nPat, int nXPos, int nYPos, int nZoomX) {
    int[] x = new int[5];
    int[] y = new int[5];

    // Each row holds four corner (x,y) pairs, scaled by (20+nZoomX)/10 with truncating integer
    // division after the multiply; e.g. row 0 x -16 gives -64 at zoom 20 and -32 at zoom 0.
    x[0] =  m_anPatTable[nPat][0] * (20 + nZoomX) / 10 + nXPos;
    x[1] =  m_anPatTable[nPat][2]*(20+nZoomX)/10+nXPos;
    x[2]= m_anPatTable[nPat][4]*(20+nZoomX)/10+nXPos;
    x[3] = m_anPatTable[nPat][6]*(20+nZoomX)/10+nXPos;
    // Point 4 repeats corner 0 to close the outline.
    x[4] = m_anPatTable[nPat][0]*(20+nZoomX)/10+nXPos;

    y[0] = m_anPatTable[nPat][1]*(20+nZoomX)/10+nYPos;
    y[1] = m_anPatTable[nPat][3]*(20+nZoomX)/10+nYPos;
    y[2] = m_anPatTable[nPat][5]*(20+nZoomX)/10+nYPos;
    y[3] = m_anPatTable[nPat][7]*(20+nZoomX)/10+nYPos;
    y[4] = m_anPatTable[nPat][1]*(20+nZoomX)/10+nYPos;
    m_App.m_OffsGraph.drawPolygon(x,y, 5);
}
}// End of class
