//*****************************************************************************
//  パラメータクラス
//      敵のひとしなみ初期設定をするクラスですわえ
//*****************************************************************************
class CMonsParam {
//--------------------------------------------------------------*特性(フラグ)*--
static final int WORKUSE    = 1;//0x00001 と0        ：ワーク使用中
/**
 * Every flag is a separate bit, so several combine by adding or OR-ing them in the Flag column of
 * m_anPrm.
 */
static final int NOATARI    = 1 << 1;//0x00002 と0        ：当たり判定なし
static final int BEAM       = 1 << 2;//0x00004 と0        ：ビーム攻撃(弾より弱い)
static final int DELETE     = 1 << 3;//0x00008 と0        ：消去
/**
 * SearchLock skips works with this bit.
 */
static final int NO_LOCKON  = 1 << 4;//0x00010 と0        ：ロックオン無効
static final int AVERAGE    = 1 << 5;//0x00020 と0        ：当たり判定の座標平均化
static final int NO_MOVE    = 1 << 6;//0x00040 と0        ：移動無し
static final int FLASH      = 1 << 7;//0x00080 と0        ：ﾌﾗｯｼｭ表示
static final int NO_DISP    = 1 << 8;//0x00100 と0        ：ﾊﾟｰﾂ無し表示
static final int USER       = 1 << 9;//0x00200 と0        ：各固有特性
/**
 * This is the second phase of deletion. ResetDeleteLockOn sets it one call after DELETE and then
 * clears both.
 */
static final int DELETE2    = 1 << 10;//0x00400 と0        ：消去（後２byte分の処理）
static final int UEKASANE   = 1 << 11;//0x00800 上重ねテーブル
static final int LINE       = 1 << 12;//0x01000 ラインカウンター
static final int FEWEXPL    = 1 << 13;//0x02000 小さ目爆発
static final int FRAME      = 1 << 14;//0x04000 コマ表示
static final int SLOW       = 1 << 15;//0x08000
/**
 * Bit value 65536. Row 52 stores 65620 = NO_VCALC|NO_MOVE|NO_LOCKON|BEAM.
 */
static final int NO_VCALC   = 1 << 16;//移動計算無し
static final int NO_FRAME   = 1 << 17;//0x20000
static final int COLPOLY   = 1 << 18;//0x40000

//--------------------------------------------------------------*パラメータテーブル*--
public int   m_anPrm[][] = {
//   Pat,   HP,  EHP, Sc.,　Hit,   Xr,  Flag
// ---- ---- ---- ---- ---- ---- ---- ---- ---- ---- ---- ----
  {     0,   0,   0,   0,   0,   0,   0},// 0 無し
  {     0,   0,   0,   0,   0,   0,   0},// 1 自機
  {     0,   0,   0,   0,   0,   0,   0},// 2 ロックオン
  {     0,   0,   0,   0,   0,   0,   0},// 3 連動自機
  {     0,   0,   0,   0,   0,   0,   0},// 4 子機展開バリア
  {     0,   0,   0,   0,   0,   0,   0},// 5 子機展開ヒット2回
  {     0,   0,   0,   0,   0,   0,   0},// 6 子機展開ヒット4回
  {     0,   1,   1,   0,   8,   0,2132},// 7 子機
  {     0,   0,   0,   0,   0,   0,   0},// 8 残像
  {     0,   0,   0,   0,   0,   0,4114},// 9 敵眼球
  {     1,  10,  10,   0,  28,   0,  48},//10 ﾐﾆｼｭﾉｰﾄﾞ
  {     3,  50,  50,  30,   0,   0,   0},//11 ﾙｰｶｰ(?)
  {     7, 800, 600, 100,   0,   0,  16},//12 ｱｰﾑ
  {     0,  10,  10,   0,  11,   0,  84},//13 左肩
  {     0,  10,  10,   0,   0,   0,  84},//14 右肩
  {     8, 800, 600, 500,   0,   0,   0},//15 ﾊｯｼｭ
  {     2,  10,  10,   0,  28,   0,  82},//16 赤榴弾
  {     1,  10,  10,   0,  28,   0,  80},//17 白榴弾
  {     9, 120, 120,  30,  32,  45,   0},//18 中型
  {    10,   4,   4,   1,  16,  45,   0},//19 自機狙い弾
  {    11,   4,   4,   1,  18,  45,   0},//20 ｾｸﾞﾒﾝﾄ
  {    11,   4,   4,   1,   0,   0,   0},//21 ﾃｰﾙ
  {     0,   1,   1,   0,   0,   0,2068},//22 洞窟
  {    12,   4,   4,   3,   0,  45,   0},//23 散弾
  {    15,   1,   1,   0,  20,  30,  16},//24 ｶﾓﾒ小
  {    14,  30,  20,  50,  16,  30,  16},//25 ｶﾓﾒ大
  {    13,   1,   1,   0,  12,  30,  16},//26 ｱﾒｰﾊﾞ
  {    16,  40,  30,   5,  24,  30,   0},//27 岩
  {    20,   4,   4,   1,  16,  45,   0},//28 ﾅﾅﾒｬﾗ弾
  {    42,  10,  10,   0,   7,   0,  80},//29 ﾗｯｶｰ(S)
  {    21,   4,   4,   2,  22,  45,   0},//30 ﾅﾅﾒ追尾弾
  {     0,   0,   0,   0,  11,   0,  84},//31 自機接近散弾
  {     0,   0,   0,   0,   0,   0,  16},//32 四方弾
  {     0,   0,   0,   0,   0,   0,   0},//33 骸骨
  {    22,  10,  10,   0,   0,  30,  16},//34 空中散弾
  {     0, 380, 340,   0,   0,  30,   0},//35 羽根
  {    60,2200,2000,1000,   0,  30,   0},//36 ﾀﾋﾞｰ
  {    24,  10,  10,   5,  10,  30,   0},//37 ﾐﾆﾌﾞﾘｯﾂ
  {    17,  50,  50,  20,  24,  30,   0},//38 ﾍﾞｱ
  {     0,   0,   0,   0,   0,   0,4176},//39 ﾊﾟﾁﾓｺ
  {    23, 100, 100,  70,  28,  45,   0},//40　移動熊ﾁｪｰﾝ
  {     0,  50,  50,  50,   0,  45,   0},//41　アイテム類
  {    58,  30,  30, 300,  14,   0,   0},//42　花壷
  {    25,  16,  16,   5,  32,  30,   0},//43　ﾁｪｰﾝ
  {    28,   8,   8,   2,  16,  30,   0},//44　自機狙い丸弾
  {    33, 800, 700, 400,  48,  30,   0},//45　ﾏｼﾝｶﾞﾝ青地蔵
  {     0,   1,   1,   0,   0,   0,  80},//46　ﾛﾘ麦ｼﾞｬﾝﾌﾟ
  {    31,  40,  30,  20,  36,  30,   0},//47　自機接近散弾
  {    32, 670, 600, 100,  64,  30,   0},//48　ﾏｼﾝｶﾞﾝ左地蔵
  {    38,   1,   1,   0,  18,   0,  16},//49　機雷
  {    41,  20,   4,   8,  24,  30,   0},//50　洞窟敵連結
  {    45, 900, 700, 100,  20,  30,   0},//51　自機接近散弾2復活
  {     0,  10,  10,   0,   0,   0,65620},//52　激流
  {    47,1600,1200, 300,  50,  30,   0},//53　水蛇
  {     0,   0,   0,   0,   0,   0,   0},//54　ﾜﾑIV
  {    49,1200,1200, 600,  48,  45,   0},//55　3ｳｪｲ
  {    50, 320, 320, 100,  20,   0,   0},//56　ミサイル１
  {     0,   0,   0,   0,   0,   0,   0},//57　追尾弾
  {    52, 320, 250, 150,  22,  45,   0},//58　ミサイル２
  {    56, 250, 160,  50,  14,  45,   0},//59　ﾛﾘ麦波動打
  {    53,   2,   2,   0,  12,   0,   0},//60　追尾雷弾
  {    54, 120,  80,  50,  32,  45,   0},//61　地蔵ﾎｰﾐﾝｸﾞ
  {    52, 320, 200, 100,  22,  45,   0},//62　ミサイル３
  {     9, 180, 100,  50,  32,  45,   0},//63　敵眼球２
  {    56,  50,  50,  30,  16,   0,   0},//64
  {    59,   0,   0,   0,  24,  15,  16},//65　ｷｸﾗｹﾞ
  {     0,   0,   0,   0,   0,   0,   0}};//66　手
//*****************************************************************************
//  パラメータセット
//  引数 : 　GP       ゲームシステム
//      aChrObj  設定するﾜｰｸ
//      nAlgo    アルゴリズム(種類)
//*****************************************************************************
public void SetPrm(R_stream GP,CChrObj aChrObj, int nAlgo) {


    // nAlgo must be a row index from 0 to 66. WORKUSE is added whatever the row holds. For
    // example, flag 84 = 64+16+4 = NO_MOVE|NO_LOCKON|BEAM, and 48 = AVERAGE|NO_LOCKON.
    aChrObj.SetFlag(CMonsParam.WORKUSE|m_anPrm[nAlgo][6]);
    aChrObj.m_nAlgo = nAlgo;
    aChrObj.m_nPat = m_anPrm[nAlgo][0];

    // Easy mode takes the EHP column instead of HP. Rows with HP 0 can never be locked on, because
    // CheckHPLock treats 0 >= 0 as full.
    if(GP.GAMEMODE_EASY == false)
        aChrObj.m_nHP = m_anPrm[nAlgo][1];
    else
        aChrObj.m_nHP = m_anPrm[nAlgo][2];

    aChrObj.m_nScore = m_anPrm[nAlgo][3];
    aChrObj.m_nHit = m_anPrm[nAlgo][4];
    aChrObj.m_nXr = m_anPrm[nAlgo][5];

    // Per-object counters and colours are zeroed so values from earlier use of the same object do
    // not carry over.
    aChrObj.m_nMovCount = 0;
    aChrObj.m_nWork1 = 0;
    aChrObj.m_nWork2 = 0;
    aChrObj.m_nYr = 0;
    aChrObj.m_nZr = 0;
    aChrObj.m_nColorR = 0;
    aChrObj.m_nColorG = 0;
    aChrObj.m_nColorB = 0;
}
}// End of class
