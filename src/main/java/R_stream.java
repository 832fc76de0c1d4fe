/*
 * Runs a 3D polygon shooter as an applet: init() builds the offscreen image and helper objects,
 * and start() launches a thread whose run() loads sounds and images behind a progress bar, builds
 * the object tables once, and then alternates the title screen with GameMain. Each game frame
 * reads the key and mouse flags that the AWT event handlers set, transforms every used slot of
 * m_aWork into screen coordinates with CalcObj, then depth-sorts the slots and paints them into
 * m_OffsGraph; paint() copies that image to the screen. Polygon shapes come from three flat tables
 * (pattern, point and polygon data), and CalcObj, DrawObj, DrawPolygon and CalcAverageZ all index
 * them the same way. Frame timing is held at GAME_WAIT milliseconds by pairing StartDelay with
 * EndDelay, and per-frame sound de-duplication relies on ClearEffectFlag running once per frame.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextArea;

public class R_stream extends Applet implements Runnable
{
	//////////// 定数系 ///////////////

	static final boolean DEBUG_MODE = false;		// Debug is YESNO
	/**
	 * At 75 ms per frame the game runs at about 13 frames per second; frame counts such as
	 * MUTEKI_COUNT and the 10-frame sound label are measured in these frames.
	 */
	static final int GAME_WAIT  =  75;		// 1フレームの待ち時間（ミリ秒）

	/**
	 * Number of progress steps InitApplet reports: 14 sound clips, 12 class loads and 6 images add
	 * up to exactly 32, so the bar reaches PER_WIDTH when loading ends.
	 */
	static final int MAX_DATA_SIZE = 32;

	// 画面サイズ（描画用）
	static final int SCR_WIDTH   = 448;
	static final int SCR_HEIGHT  = 448;

	static final int MAX_RANKING = 100;
	static final int MAX_IMAGE   = 6;
	static final int MAX_EFFECT  = 14;

	// 効果音の番号
	static final int EFC_BOMB    = 0;
	static final int EFC_ATK1    = 1;
	static final int EFC_HIT     = 2;
	static final int EFC_THUNDER = 3;
	static final int EFC_PYU     = 4;
	static final int EFC_PARN    = 5;
	static final int EFC_LOCKON  = 6;
	static final int EFC_BORN    = 7;
	static final int EFC_BAHYUN  = 8;
	static final int EFC_LASER   = 9;
	static final int EFC_1UP     = 10;
	static final int EFC_BOMBER  = 11;
	static final int EFC_SCORE   = 12;
	static final int EFC_LONG    = 13;

	// スコア表示位置
	static final int SCORE_X   = 60;
	static final int SCORE_Y   = 40;
	static final int H_SCORE_X = 280;
	static final int H_SCORE_Y = 40;
	static final int RESTPL_X  = 16;
	static final int RESTPL_Y  = 408;

	// 攻撃の種類
	static final int ATTACK_SHOT = 1;
	static final int ATTACK_H_M  = 2;
	static final int ATTACK_H_L  = 3;
	static final int ATTACK_BOMB = 4;

	// 攻撃ごとのダメージ
	static final int DAMAGE_SHOT = 2;
	static final int DAMAGE_H_M  = 2;
	static final int DAMAGE_H_L  = 10;
	static final int DAMAGE_BOMB = 20;

	/**
	 * Depth threshold for filling: polygons, lines, balls and colour polygons whose depth is below
	 * this value are drawn as outlines instead of filled shapes, with the flag exceptions handled
	 * in each draw method.
	 */
	static final int FRAME_POS = -20;
	/**
	 * Half of SCR_WIDTH and SCR_HEIGHT; projected coordinates are relative to the origin, and
	 * adding these places them in the middle of the 448-pixel screen.
	 */
	static final int CENTER_X  = 224;
	static final int CENTER_Y  = 224;
	static final int AMEND_X   = 0;
	static final int AMEND_Y   = 0;

	/**
	 * Size of the m_aWork slot pool; CalcObj, DrawMain and ClearAllWork scan every one of these
	 * slots on each call, whether used or not.
	 */
	static final int MAX_CHAR  = 150;
	static final int MAX_MONS  = 72;
	static final int MAX_BEAM  = 97;

	// 自機の初期位置
	static final int INITPOS_X = 0;
	static final int INITPOS_Y = 0;
	static final int INITPOS_Z = -104;

	static final int OUT_RANGE   = -99999;
	static final int MAX_POLY    = 962;
	static final int MAX_POINT   = 1532;
	static final int EYEHEIGHT   = 0;
	static final int MAX_PATTERN = 62;

	// 自機の移動範囲
	static final int MAXMOV_TOP    = 120;
	static final int MAXMOV_BOTTOM = -136;
	static final int MAXMOV_RIGHT  = 136;
	static final int MAXMOV_LEFT   = -136;

	/**
	 * Invincibility length in frames, about 1.65 seconds at GAME_WAIT; set by UseBomb and again
	 * after a continue.
	 */
	static final int MUTEKI_COUNT = 22;

	// 1UPするスコア
	static final int SCORE_1UP_1 = 1000;
	static final int SCORE_1UP_2 = 5000;
	static final int SCORE_1UP_3 = 10000;

	// 読み込みバーの位置
	static final int PER_XPOS   = 16;
	static final int PER_YPOS   = 320;
	static final int PER_WIDTH  = 416;
	static final int PER_HEIGHT = 10;

	static final int MODE_PRACTICE = 0;
	static final int MODE_EASY     = 1;
	static final int MODE_NORMAL   = 2;

	//////////// 共通必要 //////////
	public boolean CONTINUE_MODE =	true;	//コンティニュー制ならtrue
	public boolean GAMEMODE_EASY;

	public boolean		m_bSoundMode;		// サウンドモード
	public int			m_nSoundCount;		// ＳＯＵＮＤ表示のカウンタ

	public int 			m_nDisplaySize;   // 画面の大きさ


	public Image 			m_OffsImage;		//オフスクリーン用
	public Graphics 		m_OffsGraph;		//オフスクリーン用

	public MediaTracker m_MediaT;		// イメージ用

	public Image[] m_aImage;		// 各種ＧＩＦ画像用

	public CPoly[] m_aDispObj;	// 指定のポリゴンオブジェクトを格納

	/**
	 * Four ints per pattern, read at m_nPat << 2: first polygon index, last polygon index, first
	 * point index, last point index. For example, pattern 2 is read from entries 8 to 11.
	 */
	public int[] m_anPatTable;	// オブジェクトデータ用
	/**
	 * Three ints per point (x, y, z); point k starts at entry 3k, which CalcObj computes as (k <<
	 * 1) + k.
	 */
	public int[] m_anPoint;
	/**
	 * Seven ints per polygon: vertex count (3 or 4), colour index into m_anPolyColor, flag bits,
	 * then four absolute point numbers. Flag bit 2 marks a polygon drawn from both sides, and bits
	 * 4, 8, 16 and 32 shift its sort depth in DrawObj.
	 */
	public int[] m_anPolyData;

	public int g_nZoom = 300;

	//視点用
	public int m_nCamera;		// 現在のカメラ視点
	public int m_nCameraCnt;	// カメラカウンタ

	//キー
	public boolean m_bKeyUp;
	public boolean m_bKeyRight;
	public boolean m_bKeyDown;
	public boolean m_bKeyLeft;
	public boolean m_bKeySpace;
	public boolean m_bKeyShift;
	public boolean m_bKeyS;			// ＳＯＵＮＤＯＮ・ＯＦＦキー

	// SPACEキーが押されている間はfire=true
	public int m_nKeySpace;		// SPACEキーが押された回数
	public int m_nKeyShift;		// シフトキーが押された回数
	public boolean m_bShiftRap;	// 連射キーが押されているか

	// m_nBgmNoがBGMのＩＤ
	// StopBgm()で途中止められる
	public int m_nBgmNo = -1;

	// リ・ストリーム
	public boolean m_bFire;
	public boolean m_bFire2;

	public CLockOnWindow m_Lock;				// ロックオン機能
	public CMonsParam m_MPrm;

	/**
	 * While true, GameMain skips keyboard handling and lock-on checks, and DispView hides the
	 * lock-on window.
	 */
	public boolean m_bPlayerExpl;			//　プレイヤの爆発中

	public boolean m_bInit;				// Init済みならTrue
	public int     m_nFontSize = 16;

	/**
	 * Baseline of the next loading-screen text line; DrawLoadText moves it down by 16 on each
	 * call.
	 */
	public int	   m_nLoadTextY;
	// 読み込んだデータ量
	public int	   m_nLoadTotal;
	// メインループのカウンタ
	public int 	   m_nMainCount;

	// 画面のフラッシュ
	public int		m_nFlash;

	// スクロールＸ・Ｚ位置
	public int		m_nScrollXPos;
	public int		m_nScrollZPos;

	/**
	 * Holds sound effects and BGM in one array: PlayBgm loops an entry, and StopBgm stops the
	 * entry recorded in m_nBgmNo.
	 */
	public AudioClip []	m_aEffect;		// 効果音
	public int m_nDebug0;
	public int m_nDebug1;
	public int m_nDebug2;
	public int m_nDebug3;

	//////////// ポーズ ///////////////
	public boolean m_bPause;

	//////////// スレッド ///////////////
	// スレッド
	private Thread m_R_stream;

	//////////// マウス ///////////////
	public int m_nMouseLeft;		// マウス左クリックのカウンタ
	public int m_nMouseRight;		// マウス右クリックのカウンタ
	public int m_nMouseX;			// マウスカーソルＸポジション
	public int m_nMouseY;			// マウスカーソルＹポジション

	//////////// 計算系 ///////////////
	public CCalc3D			 m_Calc3D;
	/**
	 * Slot pool of MAX_CHAR objects; slot 0 is the player, other slots are claimed through m_ChrC
	 * searches, and a slot is released by clearing WORKUSE.
	 */
	public CChrObj      	 m_aWork[];       // 一般作業用
	/**
	 * One normal per polygon, indexed by absolute polygon number (the pattern's first polygon plus
	 * the local number), as read by DrawPolygon.
	 */
	public CBertex				 m_aNormVect[];                 // 各ポリゴンの法線ベクトルを格納

	public CChrControl			 m_ChrC;

	public int	m_nXr;			// 回転角（移動物体）
	public int	m_nYr;			// 回転角（移動物体）
	public int	m_nZr;			// 回転角（移動物体）

	public int	m_nXp;			// 平行移動量（移動物体）
	public int	m_nYp;			// 平行移動量（移動物体）
	public int	m_nZp;			// 平行移動量（移動物体）

	public int	m_nXw = 90;			// 回転角（視点）
	public int	m_nYw;			// 回転角（視点）
	public int	m_nZw;			// 回転角（視点）

	public int	m_nMoveX = 5;		// 移動量
	public int	m_nMoveY = 3;		// 移動量
	public int	m_nMoveZ = -10;		// 移動量

	public int  m_nXs;			// 回転中心位置
	public int	m_nYs;			// 回転中心位置
	/**
	 * DrawPolygon multiplies the rotated normal's z by this value to decide facing; with 10, any
	 * integer z of 1 or more counts as facing the viewer.
	 */
	public int	m_nZs = 10;		// 回転中心位置

	public double m_dEyeDist = 400;		// 視点距離
	public double m_dObjDist;		// 物体距離

	public int	m_nBColorR;
	public int	m_nBColorG;
	public int  m_nBColorB;
	public int	m_nBColCount;

	// サイン・コサインテーブル
	public int m_anSinTable[];
	/**
	 * The sine and cosine tables are indexed by whole degrees 0 to 359, the range DrawLine wraps
	 * its angles into.
	 */
	public int m_anCosTable[];

	public int m_anSinTable256[];
	public int m_anCosTable256[];

	//////////// ゲーム ///////////////
	public int m_nGameMode = MODE_NORMAL;					// ゲームのモード
	public int m_nStageText = -1;			// ステージのタイトル表示のカウンタ

	public int m_nScore;				// 現在のスコア
	public int m_nHighScore=0;			// ハイスコア
	public int m_nRestPlayer;			// 残りの自機の数
	/**
	 * Index into the 1UP threshold list in AddScore; it advances once for each extra life earned.
	 */
	public int m_n1UpCount;				// 1UPのカウンタ
	public int m_nWeapon;				// 現在の武器
	public int m_nMaxShot;
	public int m_nMaxLockOn;

	public int m_nShotInt;				// 射撃間隔
	public int m_nHomingInt;			// ロックオンの射撃間隔
	public int m_nHL_Mul;				// ハイパー・レーザーの倍率
	public int m_nBomb;					// ボムの数
	public boolean m_bBombScore;		// ボムのハイパー・スコアモード
	public int m_nMuteki;				// 無敵モードカウンタ
	public int m_nDeadCount;			// 死んだ後のカウンタ
	public int m_nFlashCount;			// 自機のフラッシュカウンタ
	public int m_nHomingCnt;			// ホーミングの発射カウンタ
	public int m_nBombCount;			// ボムによるスコアが出るようにする

	public int m_nGameStage;			// 現在のゲームのステージ
	public int m_nStage;				// 現在のステージの何面か

	// シナリオ関連
	public int m_nSinScene;				// シーン展開
	public int m_nSinCount;				// 汎用カウンタ
	public int m_nAveXPos;				// ポリゴンのＸ分布
	public int m_nAveYPos;				// ポリゴンのＹ分布
	public int m_nSinDead;				// 殺す
	public int m_nSinWork1;				// シナリオ用ワーク
	public int m_nSinWork2;				// シナリオ用ワーク
	public int m_anSinWork[];			// シナリオ用ワーク

	// ボス戦のプラクティスモード
	public boolean m_bBossPrac;
	public int m_nBossPrac;

	public int m_nBackMode = 4;		// 背景の状態
	public int m_nScrollCnt = -1;	// スクロール

	public int	m_nScrScene;		// スクロールのシーン展開
	public int  m_nScrCount;		// スクロールのカウンタ

	// 効果音再生管理フラグ
	public boolean[]  m_abEffectFlag=new boolean[MAX_EFFECT];

	// ランキング
	public boolean m_bSubmit;		// ＳＵＢＭＩＴボタンのフラグ
	public boolean m_bCancel;		// ＣＡＮＣＥＬボタンのフラグ

	/**
	 * Full-width digit strings indexed by digit value, used by DrawScore.
	 */
	public String[] m_astrZenSuji={"０","１","２","３","４","５","６","７","８","９"};

	/**
	 * Start time of the current frame in milliseconds, set by StartDelay and advanced by EndDelay.
	 */
	private long m_lTime;

	public String m_strCopyRight; // CopyRight

	public Panel  m_Panel;
	public Label	m_LabName=new Label("名前(８文字まで)");
	public TextArea m_TextName=new TextArea("",1,20);
	public Button m_Submit=new Button("送信");
	public Button m_Cancel=new Button("やめる");


	// カラーポリゴンの頂点（回転パターン別）
	public int m_anColPolyPts[][][]=
	{
		{	{	-32,	-32 },{	 32,	-32 },{	 32,	 32 },{	-32,	 32 }	},
		{	{	-17,	-42 },{	 42,	-17 },{	 17,	 42 },{	-42,	 17 }	},
		{	{	  0,	-45 },{	 45,	  0 },{	  0,	 45 },{	-45,	  0 }	},
		{	{	-42,	-17 },{	 17,	-42 },{	 42,	 17 },{	-17,	 42 }	}
	};


	// ＣＯＬＯＲの変換テーブル
	// PolyDataの２番目の値でm_anPolyColorの添字を指定する
	static final int C_BL	= 0;
	static final int C_W0	= 1;
	static final int C_W1	= 2;
	static final int C_W2	= 3;
	static final int C_W3	= 4;
	static final int C_R0	= 5;
	static final int C_R1	= 6;
	static final int C_R2	= 7;
	static final int C_R3	= 8;
	static final int C_G0	= 9;
	static final int C_G1	= 10;
	static final int C_G2	= 11;
	static final int C_G3	= 12;
	static final int C_B0	= 13;
	static final int C_B1	= 14;
	static final int C_B2	= 15;
	static final int C_B3	= 16;
	static final int C_C0	= 17;
	static final int C_C1	= 18;
	static final int C_C2	= 19;
	static final int C_C3	= 20;
	static final int C_Y0	= 21;
	static final int C_Y1	= 22;
	static final int C_Y2	= 23;
	static final int C_Y3	= 24;
	static final int C_P0	= 25;
	static final int C_P1	= 26;
	static final int C_P2	= 27;
	static final int C_P3	= 28;
	static final int C_T0	= 29;
	static final int C_T1	= 30;
	static final int C_T2	= 31;
	static final int C_T3	= 32;
	static final int C_M0	= 33;
	static final int C_M1	= 34;
	static final int C_M2	= 35;
	static final int C_M3	= 36;
	static final int C_L0	= 37;
	static final int C_L1	= 38;
	static final int C_L2	= 39;
	static final int C_L3	= 40;

	/**
	 * 41 RGB triples indexed by the C_ constants: black, four greys, then four brightness steps
	 * for each further hue. MakePolyColor scales an entry by a shade factor and clamps each
	 * channel to 255.
	 */
	public int m_anPolyColor[][] =
	{
	 	{	0,  0,	0},	{	80, 80, 80},	{	128, 128, 128},	{	192, 192, 192},
	  	{	255, 255, 255},	{	80,  0,	0},
	  	{	128,  0,  0},	{	192,  0, 0},	{255,  0, 0},
	  	{	0,  80,  0},	{	0,  128, 0},	{0,  192, 0},	{0,  255, 0},
	  	{	0,  0,  80},	{	0,  0,  128},	{0,  0,  192},	{0,  0,  255},
	  	{	0,  80,  80},	{	0,  128,  128},	{0,  192,  192},	{0,  255,  255},
	  	{	80,  80,  0},	{	128,  128,  0},	{ 192,  192, 0},	{255,  255, 0},
	  	{	80,   0, 80},	{	128,    0,128},	{192,    0,192},{255,    0,255},
	  	{	96,   32, 0},	{	144,   48,  0},	{192,   64,  0},{240,   80,  0},
	  	{	128,   64, 98},	{	170,   85,  130},	{212,  106, 163},{255,  128, 196},
	  	{	16,   80, 48},	{	32,  128,  64},	{ 48,  192, 80},{ 60,  255, 128}
 	};

	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 線分オブジェクトの描画
	// ////////////////
	public void DrawLine(int i){
		// Draws a line object from the two screen points CalcLineObj stored in m_anCalcBuf
		// (entries 0 and 1 for the start, 3 and 4 for the end). With m_nZoom 1 it is a one-pixel
		// line; otherwise it becomes a quad whose sides are offset perpendicular to the angle in
		// m_nWork1.
		int nAve;

		CChrObj pWork = m_aWork[i];

		// 色の設定
		Color col = new Color(pWork.m_nColorR, pWork.m_nColorG, pWork.m_nColorB);
		m_OffsGraph.setColor(col);

		// 細いの
		if (pWork.m_nZoom == 1){
			m_OffsGraph.drawLine(pWork.m_anCalcBuf[0],pWork.m_anCalcBuf[1],
												pWork.m_anCalcBuf[3],pWork.m_anCalcBuf[4]);
		}else{
			// Angles 90 degrees either side of m_nWork1, wrapped into 0..359 for the tables; for
			// example, m_nWork1 30 gives nLeft 300 and nRight 120, and m_nWork1 300 gives nRight
			// 30.
			int nLeft=(pWork.m_nWork1 - 90);
			if (nLeft < 0) nLeft+=360;
			int nRight=(pWork.m_nWork1 + 90);
			if (nRight >= 360) nRight-=360;


			// X offsets use the sine and Y offsets the cosine of each side angle, scaled by
			// m_nZoom/16; the fifth point repeats the first, so drawPolygon with 5 points closes
			// the outline.
			int anPolyPt[] =
			{
				pWork.m_anCalcBuf[0] + (m_anSinTable[nLeft] * pWork.m_nZoom)/16,
    			pWork.m_anCalcBuf[0] + (m_anSinTable[nRight] * pWork.m_nZoom)/16,
				pWork.m_anCalcBuf[3] + (m_anSinTable[nRight] * pWork.m_nZoom)/16,
				pWork.m_anCalcBuf[3] + (m_anSinTable[nLeft] * pWork.m_nZoom)/16,
				pWork.m_anCalcBuf[0] + (m_anSinTable[nLeft] * pWork.m_nZoom)/16
			};
			int anPolyPNum[] =
			{
				pWork.m_anCalcBuf[1] + (m_anCosTable[nRight] * pWork.m_nZoom)/16,
				pWork.m_anCalcBuf[1] + (m_anCosTable[nLeft] * pWork.m_nZoom)/16,
				pWork.m_anCalcBuf[4] + (m_anCosTable[nLeft] * pWork.m_nZoom)/16,
				pWork.m_anCalcBuf[4] + (m_anCosTable[nRight] * pWork.m_nZoom)/16,
				pWork.m_anCalcBuf[1] + (m_anCosTable[nRight] * pWork.m_nZoom)/16
			};

			// The quad is filled only when the mean Y of both ends is at least FRAME_POS and FRAME
			// is clear; otherwise only the outline is drawn.
			nAve=(pWork.m_Pos.m_nYPos + pWork.m_Mov.m_nYPos) / 2;
			if ((nAve >= FRAME_POS) && !pWork.GetFlag(CChrObj.FRAME)){
				// ブラシでの描画
				m_OffsGraph.fillPolygon(anPolyPt,
									 anPolyPNum, 4);
			}
			else{
				m_OffsGraph.drawPolygon(anPolyPt, anPolyPNum, 5);
			}
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 画面の描画
	// ////////////////
	public void DispView(Graphics g)
	{
		// Draws all objects first so the lock-on window and gauge sit on top; both are drawn only
		// when the current weapon has lock-on slots, and the window is hidden while the player
		// explodes.
		DrawMain(g);		// DRAW SCREEN
		// ロックオンの描画
		if (m_nMaxLockOn > 0){
			if (!m_bPlayerExpl){
				// ロックオンのターゲットウィンドウ
				m_Lock.DrawWindow();
			}
			m_Lock.DrawGauge();
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 数字表示
	// //////////////
	//	大きめの数字を表示する
	public void DrawScore(int nScore, int nX,int nY, Color col)
	{
		// Prints the six lowest digits of nScore 16 pixels apart and leaves leading zeros blank,
		// so the number stays right-aligned, then adds two fixed zeros. A score of 1234 leaves the
		// first two places blank and shows 1234 followed by 00, reading 123400; a score of 0 shows
		// only the two trailing zeros.
		SetFontSize(16);

		// 色の指定
		m_OffsGraph.setColor(col);

		int nVal;
		int nPrintF=0;		// 文字印刷フラグ
		int i=0;

		do {
			//スコア描画
			nVal=GetKetaSuji(nScore, 6-i);
			if ((nVal !=0) || (nPrintF !=0)){
				DrawFont(nX + 16*i, nY, m_astrZenSuji[nVal]);
				nPrintF=1;
			}
		}
		while (++i < 6);

		i=0;
		do {
			//デフォルト
			DrawFont(nX + 96 + 16*i, nY, "０");
		}while (++i < 2);
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// サウンドの停止
	// /////////////////
	public void StopEffect(int i){
		m_aEffect[i].stop();
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// ボムを使う
	// ////////////
	public void UseBomb(boolean bScore){
		// Callers must check m_nBomb first, as SetPlayerExpl does. bScore decides whether kills
		// made by the bomb in DamageEnemy score four times their value or nothing.
		PlayEffectG(EFC_BOMBER);
		m_bBombScore = bScore;
		m_nBombCount = 1;
		// 無敵モードに
		m_nMuteki = MUTEKI_COUNT;

		m_nBomb--;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// オブジェクトの座標変換とＺの計算
	/////////////
	public void CalcObj(){
		// Fills each used slot's m_anCalcBuf with screen coordinates and sets m_nDispZ, the depth
		// DrawMain sorts by. Ball and colour-polygon slots keep one projected point and use their
		// Y position as depth, line slots go to CalcLineObj, and polygon models transform every
		// point of their pattern. GameMain runs it after movement and before drawing in each
		// frame.
		CChrObj pWork;
		int i, k;
		int l, m;
		int nPnt;
		int nAlgo;

		CBertex PVect = new CBertex();	// 各ポイント数値

		// ポリゴン単一のトランスフォーム
		for (i=0; i<MAX_CHAR; i++){
			pWork = m_aWork[i];
			if (pWork.GetFlag(CChrObj.WORKUSE)){
				CalcDispPos(pWork);
				if (pWork.GetFlag(CChrObj.BEAM)){	//* SPHERE_OBJ
					pWork.m_anCalcBuf[0]=pWork.m_nDispX;
					pWork.m_anCalcBuf[1]=pWork.m_nDispY;
					pWork.m_anCalcBuf[2]=PVect.m_nZPos;
					pWork.m_nDispZ= pWork.m_Pos.m_nYPos;
				}else{
					if (pWork.GetFlag(CChrObj.LINE)){	//* LINE_OBJ
						// 計算
						CalcLineObj(pWork);
					}else{
						if (!pWork.GetFlag(CChrObj.COLPOLY)){
							// 回転・平行移動・パースペクティブ変換を行う
							nAlgo=pWork.m_nPat << 2;
							// The pattern's points run from m_anPatTable[nAlgo+2] to
							// m_anPatTable[nAlgo+3] inclusive; each point is rotated by the
							// object's angles, moved to its position, rotated by the view angles,
							// then projected.
							nPnt= m_anPatTable[nAlgo + 2];

							// l walks m_anCalcBuf three ints per vertex (screen x, screen y,
							// depth). Adding CENTER_X and CENTER_Y moves the origin to the middle
							// of the screen.
							l=0;
							pWork.m_nDispZ=0;

							for (k = nPnt; k <= m_anPatTable[nAlgo + 3]; k++){
								m=k << 1;
								PVect.m_nXPos=(m_anPoint[m + k + 0]);
								PVect.m_nYPos=(m_anPoint[m + k + 1]);
								PVect.m_nZPos=(m_anPoint[m + k + 2]);

								// それぞれ回転
								m_Calc3D.Rotate(PVect, pWork.m_nXr, pWork.m_nYr, pWork.m_nZr);

								// 平行移動
								m_Calc3D.Move(PVect, pWork.m_Pos.m_nXPos, pWork.m_Pos.m_nYPos, pWork.m_Pos.m_nZPos);

								// 画面体の回転
								m_Calc3D.Rotate(PVect, m_nXw, m_nYw, m_nZw);

								// 遠近変換
								Perspective(PVect, pWork.m_Pos.m_nYPos, pWork.m_nZoom);

								// 画面の中心部にポリゴンをおっつける修正
								pWork.m_anCalcBuf[l + 0]= PVect.m_nXPos+CENTER_X;
								pWork.m_anCalcBuf[l + 1]= PVect.m_nYPos+CENTER_Y;

								pWork.m_anCalcBuf[l + 2]= PVect.m_nZPos;
								pWork.m_nDispZ+=PVect.m_nZPos;
								l=l+3;
							}

							// Dividing l by 3 recovers the vertex count, so m_nDispZ becomes the
							// mean projected z; a pattern with no points leaves it at 0.
							k= l/3;			// 頂点数で割る
							if (k != 0){
								pWork.m_nDispZ/=k;
							}
						}
						else{	// カラーポリゴン
							// pDispX,Yに代入せず
							pWork.m_anCalcBuf[0]=pWork.m_nDispX;
							pWork.m_anCalcBuf[1]=pWork.m_nDispY;
							pWork.m_anCalcBuf[2]=PVect.m_nZPos;
							pWork.m_nDispZ= pWork.m_Pos.m_nYPos;
						}
					}
				}
			}
		}
	}

	/*********************************************************/
	/**
	 *	 線分オブジェクトの計算
	 **/
	/*********************************************************/
	public void CalcLineObj(CChrObj pWork)
	{
		// 始点の位置
		pWork.m_anCalcBuf[0]=pWork.m_nDispX;
		pWork.m_anCalcBuf[1]=pWork.m_nDispY;
		pWork.m_nDispZ=(pWork.m_Pos.m_nYPos + pWork.m_Mov.m_nYPos) >> 1;

		CBertex PVect = new CBertex();	// 各ポイント数値

		PVect.Copy(pWork.m_Mov);
		m_Calc3D.Rotate(PVect, pWork.m_nXr, pWork.m_nYr, pWork.m_nZr);

		// 画面体の回転
		m_Calc3D.Rotate(PVect, m_nXw, m_nYw, m_nZw);
		// 遠近変換
		Perspective(PVect, pWork.m_Pos.m_nYPos, pWork.m_nZoom);
		// 画面の中心部にポリゴンをおっつける修正
		pWork.m_anCalcBuf[3]= PVect.m_nXPos+CENTER_X;
		pWork.m_anCalcBuf[4]= PVect.m_nYPos+CENTER_Y;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 読み込みの進行バーを描く
	// ///////////////
	public void DrawRestPercent(int nPer){
		int nPos;
		int i;
		int r, g, b;

		Color col;

		// Maps progress steps to pixels as nPer * 416 / 32, which is 13 pixels per step. Only
		// columns from the last drawn m_nLoadTotal up to the new end are painted, so calls must
		// come with non-decreasing nPer. Each column shades from red at the left to blue at the
		// right; column 208, for example, gets red 128 and blue 127.
		nPos = (nPer * PER_WIDTH) / MAX_DATA_SIZE;

		for (i=m_nLoadTotal; i < nPos; i++){
			r = 255 - ((i * 255) / PER_WIDTH);
			g = 0;
			b = ((i * 255) / PER_WIDTH);

			col = new Color(r,g,b);

			m_OffsGraph.setColor(col);
			m_OffsGraph.drawLine(PER_XPOS+i, PER_YPOS,
							 PER_XPOS+i, PER_YPOS+PER_HEIGHT);
		}
		m_nLoadTotal=nPos;

		repaint() ;
	}

	public R_stream(){
		m_nHighScore=0;

	}

	// -------------------------------------------------------------------------
	// カラーポリゴン
	// //////////////
	public void DrawColPoly(int i)
	{

		// Draws a square around m_nDispX and m_nDispY whose corners come from the m_anColPolyPts
		// rotation variant picked by m_nYr, so m_nYr must be 0 to 3.
		CChrObj pWork = m_aWork[i];

		// 色の設定
		Color col = new Color(pWork.m_nColorR, pWork.m_nColorG, pWork.m_nColorB);

		m_OffsGraph.setColor(col);
		// Size grows with depth Y and m_nZoom: Y 100 and zoom 100 give (300+50)*100/100 = 350, so
		// the corner value -32 becomes -112 pixels from the centre.
		int nZoom = ((300 + (pWork.m_Pos.m_nYPos >> 1)) * pWork.m_nZoom) / 100;
		int anPolyPt[] =
		{
			((m_anColPolyPts[pWork.m_nYr][0][0] * nZoom) / 100) + pWork.m_nDispX,
			((m_anColPolyPts[pWork.m_nYr][1][0] * nZoom) / 100) + pWork.m_nDispX,
			((m_anColPolyPts[pWork.m_nYr][2][0] * nZoom) / 100) + pWork.m_nDispX,
			((m_anColPolyPts[pWork.m_nYr][3][0] * nZoom) / 100) + pWork.m_nDispX,
			((m_anColPolyPts[pWork.m_nYr][0][0] * nZoom) / 100) + pWork.m_nDispX
		};

    	int anPolyPNum[] =
		{
			((m_anColPolyPts[pWork.m_nYr][0][1] * nZoom) / 100) + pWork.m_nDispY,
			((m_anColPolyPts[pWork.m_nYr][1][1] * nZoom) / 100) + pWork.m_nDispY,
			((m_anColPolyPts[pWork.m_nYr][2][1] * nZoom) / 100) + pWork.m_nDispY,
			((m_anColPolyPts[pWork.m_nYr][3][1] * nZoom) / 100) + pWork.m_nDispY,
			((m_anColPolyPts[pWork.m_nYr][0][1] * nZoom) / 100) + pWork.m_nDispY
		};

		 // Unless NO_VCALC or AVERAGE is set, the display position is reset from the value CalcObj
		 // cached; the corner arrays above were already computed from the position held before
		 // this step.
		 if (!pWork.GetFlag(CChrObj.NO_VCALC | CChrObj.AVERAGE)){
			pWork.m_nDispX=pWork.m_anCalcBuf[0];
			pWork.m_nDispY=pWork.m_anCalcBuf[1];
		}

		if ((pWork.m_Pos.m_nYPos >= FRAME_POS)  && !pWork.GetFlag(CChrObj.FRAME)){
			// ブラシでの描画
			m_OffsGraph.fillPolygon(anPolyPt, anPolyPNum, 5);
		}else{
			// ペンでの描画
			m_OffsGraph.drawPolygon(anPolyPt, anPolyPNum, 4);
		}
	}

	// いかなるキーもクリックもクリアされるまで待つ
	public void DontTouchAll(){
		// Polls every 20 ms until CheckInputKey sees no held key or left button, then clears the
		// counters so a press still held is not read again as new input.
		while(CheckInputKey()
		)
			Wait(20);

		ClearKeyBuffer();
	}

	// アプレットの情報
	public String getAppletInfo()
	{
		return "レイストリーム\r\n" + "ほしぞら工房（http://www.hoshizora.example/）";
	}

	// ポリゴンを球で表現する
	public void DrawBall(int i){
		// Draws a circle centred on the display position with diameter (300 + Y/2) * m_nZoom /
		// 1000; Y 0 and zoom 100 give 30 pixels. It is filled unless the Y position is below
		// FRAME_POS or FRAME is set.
		CChrObj pWork = m_aWork[i];

		// 色の設定
		Color col = new Color(pWork.m_nColorR, pWork.m_nColorG, pWork.m_nColorB);

		m_OffsGraph.setColor(col);

		int nZoom = ((300 + (pWork.m_Pos.m_nYPos >> 1)) * pWork.m_nZoom) / 1000;

		 if (!pWork.GetFlag(CChrObj.NO_VCALC | CChrObj.AVERAGE)){
			pWork.m_nDispX=pWork.m_anCalcBuf[0];
			pWork.m_nDispY=pWork.m_anCalcBuf[1];
		}

		if ((pWork.m_Pos.m_nYPos >= FRAME_POS)  && !pWork.GetFlag(CChrObj.FRAME)){
			m_OffsGraph.fillOval(pWork.m_nDispX-(nZoom >> 1),pWork.m_nDispY-(nZoom >> 1),
																									nZoom, nZoom);
		}else{
			m_OffsGraph.drawOval(pWork.m_nDispX-(nZoom >> 1),pWork.m_nDispY-(nZoom >> 1),
																									nZoom, nZoom);
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// ＢＧＭの停止
	// /////////////////
	public void StopBgm(){
		// With no BGM recorded (-1), it only resets the marker, so a second call stops nothing.
		if ( m_nBgmNo != -1)
			m_aEffect[m_nBgmNo].stop();
		m_nBgmNo=-1;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// ＦＯＮＴ表示
	// 水平方向センタリング付き
	// /////////////////
	public void DrawFontC(int nX, int nCY, String strText, int nFSize, Color col)
	{
		// Centres the text on nX using the new font's width, so text 100 pixels wide at nX 224
		// starts at 174. The baseline is nCY - nFSize, the same offset DrawFont uses.
		m_nFontSize=nFSize;

		m_OffsGraph.setFont(new Font("Serif", Font.BOLD, nFSize));

		// ここでセンタリングしてみる
		int nLength = m_OffsGraph.getFontMetrics().stringWidth(strText);

		// 水平方向センタリング
		nX-=(nLength>>1);

		m_OffsGraph.setColor(col);

		m_OffsGraph.drawString(strText,nX, nCY-nFSize);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 主にワークテーブルの消去
	// ///////////////
	public void ClearAllWork()
	{
		// Frees every slot by clearing WORKUSE only; all other fields of each slot are left as
		// they are.
		int i;

		CChrObj pWork=null;
		for (i=0; i < MAX_CHAR; i++){
			pWork=m_aWork[i];
			pWork.ResetFlag(CChrObj.WORKUSE);	// 無効に
    	}
	}

	//*******************************************************************
	//
	//	画像データの取り込み
	//
	//*******************************************************************
	public boolean LoadGrpData(int nNo)
	{
		String strGif;
		// Builds a two-digit file name under the code base (nNo 3 gives data/data_03.gif and 12
		// gives data/data_12.gif), registers the image with the media tracker under ID nNo and
		// blocks until it loads. Returns false on interrupt or when the tracker reports an error
		// for any image, not only this one.
		String strFName="data/data_";

		if (nNo < 10)
      		strGif = strFName+"0"+nNo+".gif";
		else
			strGif = strFName+nNo+".gif";

		m_aImage[nNo] = getImage(getCodeBase(), strGif);

		AddMediaT(m_aImage[nNo], nNo);

		if (!WaitMediaT(nNo))
        	return false;

		return true;
	}

	///////////////////////////////////////////////////////////////////////////////////
	//
	// タイマー処理用
	// ///////////////////
	public void StartDelay(){
		// Marks the frame start for EndDelay; GameMain calls it at the top of every frame.
		m_lTime=GetNowTime();
	}


	public void PlayEffectG(int num){
			// Plays a sound at most once per frame: the flag stays set until ClearEffectFlag,
			// which GameMain runs after each frame, so repeated requests in one frame collapse
			// into one play. With sound off, nothing plays and no flag is set.
			if ((!m_abEffectFlag[num]) && m_bSoundMode){
				m_aEffect[num].play();
				m_abEffectFlag[num]=true;
			}
		}

	// マウスの座標カーソルが無くなった場合
	public boolean mouseExit(Event evt,int x,int y){
		// -1 marks the cursor as outside the applet.
		m_nMouseX=-1;
		m_nMouseY=-1;
		return true;
	}

	// ＡＰＰＬＥＴの初期化
	public boolean InitApplet()
	{
		// 読み込んだ総合データ量
		int nTotal;

		int i;					//ループ数

		// 画面に読み込み％をだす
		ClearSurfaceLoading(m_OffsGraph);

		m_nLoadTextY=32;

		m_OffsGraph.setColor(Color.white);
		m_OffsGraph.setFont(new Font("Serif", Font.BOLD, 16));

		DrawLoadText("レイストリーム");
		if (CONTINUE_MODE)
			DrawLoadText("コンティニュー付バージョン  Ver1.01");
		else
			DrawLoadText("Ver1.01");

		DrawLoadText(m_strCopyRight);

		// Show the progress bar outline
		m_OffsGraph.drawRect(PER_XPOS-1,
										PER_YPOS-1,
										PER_WIDTH+1,
										PER_HEIGHT+2);
		// 進行バーをだす
		nTotal= 0;
		DrawRestPercent(nTotal);

		// 効果音用データの読み込み
		for (i=0; i < MAX_EFFECT; i++){
			String strSound;
			String strEName="efc/efc_";
			// Two-digit clip names, from efc/efc_00.au up to efc/efc_13.au.
			if (i < 10)
      			strSound = strEName+"0"+i+".au";
			else
				strSound = strEName+i+".au";

			m_aEffect[i] = getAudioClip(getCodeBase(), strSound);
			// 一度再生して再生できるようにしてみる
			PlayEffect(i);
			StopEffect(i);
			nTotal++;
			DrawRestPercent(nTotal);
		}

		// 各クラスを一度生成して読み込んでおく
		new CPolyData();
		nTotal++;
		DrawRestPercent(nTotal);

		new CPolyData2();
		nTotal++;
		DrawRestPercent(nTotal);

		// CInitSub.Init receives this applet; InitSub later builds the object tables with a
		// separate CInitSub instance.
		CInitSub initsub = new CInitSub();
		initsub.Init(this);
		nTotal++;
		DrawRestPercent(nTotal);

		new CChrControl(this);
		nTotal++;
		DrawRestPercent(nTotal);

		new CioCGI(null);
		nTotal++;
		DrawRestPercent(nTotal);

		new CLockOnWindow(this);
		nTotal++;
		DrawRestPercent(nTotal);


		new CEnemyMove();
		nTotal++;
		DrawRestPercent(nTotal);

		new CMonsParam();
		nTotal++;
		DrawRestPercent(nTotal);

		CGameSub gamesub = new CGameSub(this, SCR_WIDTH,SCR_HEIGHT);
		nTotal++;
		DrawRestPercent(nTotal);

		new CStage(this, gamesub);
		nTotal++;
		DrawRestPercent(nTotal);

		new CTitle(this);
		nTotal++;
		DrawRestPercent(nTotal);

		new CChrObj();
		nTotal++;
		DrawRestPercent(nTotal);

		for (i=0; i < MAX_IMAGE; i++){
			LoadGrpData(i);
			nTotal++;
			DrawRestPercent(nTotal);
		}

		// After 32 steps the bar is already full, so this call paints no new columns; it keeps
		// m_nLoadTotal at PER_WIDTH and repaints.
		DrawRestPercent(MAX_DATA_SIZE);

		m_OffsGraph.setColor(Color.white);
		repaint() ;	  //画面の更新

		Wait(250);

		return true;
	}

	public boolean mouseUp(Event evt,int x,int y){
		// A click counts as the right button only when META_MASK is the only modifier; any other
		// modifier combination counts as the left button.
		if (evt.modifiers==Event.META_MASK)
			m_nMouseRight=0;
		else
			m_nMouseLeft=0;
		return true;
	}

	// アプレットの完了
	public void destroy()
	{
	}

	// イメージ読み込みの待ち
	// 失敗するとfalse、成功するとtrue
	public boolean WaitMediaT(int nID)
	{
		try
		{
			m_MediaT.waitForID(nID);
		}
		catch (java.lang.InterruptedException e)
		{
			return false;
		}

		if (m_MediaT.isErrorAny())
			return false;

		return true;
	}

	/***********************************************************************************/

	// 初期化するパラメータ
	public void InitPrm(){
		// Resets score, lives (2 spare), the 1UP index and death state; used at game start and
		// again on continue, and the high score is kept in both cases.
		m_nScore=0;
		m_nRestPlayer=2;
		m_n1UpCount=0;
		m_bPlayerExpl=false;
		m_nMuteki=0;	// ノーマルモード
	}

	// 使ってないワークを探してくる関数
	public CChrObj  GetWork(int nKind){
		// Claims a free slot found by m_ChrC and fills it for nKind through m_MPrm; returns null
		// when no slot is free, so callers must check the result.
		int nWork=m_ChrC.SearchWork();
		if (nWork==-1)
			return null;									// 該当ナシ

		CChrObj pWork=m_aWork[nWork];

		m_MPrm.SetPrm(this, pWork, nKind);
		return pWork;										// ワークを返す
	}


	public long GetNowTime(){
		return System.currentTimeMillis();
	}


	///////////////////////////////////////////////////////////////////////////////////
	// 位置付きチェック
	public CChrObj GetWork(int nKind, int nXPos, int nYPos, int nZPos){
		// Same as GetWork(int), but also places the object and computes its display position at
		// once, so m_nDispX and m_nDispY are valid before the next CalcObj.
		int nWork=m_ChrC.SearchWork();

		if (nWork==-1)
			return null;										// 該当ナシ

		CChrObj pWork=m_aWork[nWork];


		m_MPrm.SetPrm(this, pWork, nKind);

		pWork.m_Pos.m_nXPos=nXPos;
		pWork.m_Pos.m_nYPos=nYPos;
		pWork.m_Pos.m_nZPos=nZPos;

		CalcDispPos(pWork);

		return pWork;										// ワークを返す
		}


	// 文字表示用
	public void DrawFont(int nCX, int nCY, String strText)
	{
		// Uses m_nFontSize for the baseline offset, so the font must first be set through
		// SetFontSize or the sized overload.
		m_OffsGraph.drawString(strText,nCX, nCY- m_nFontSize );
	}

	// 文字表示用（色とサイズ付き）
	public void DrawFont(int nCX, int nCY, String strText, int nFSize, Color col)
	{
		m_nFontSize=nFSize;
		m_OffsGraph.setFont(new Font("Serif", Font.BOLD, nFSize));

		m_OffsGraph.setColor(col);
		m_OffsGraph.drawString(strText, nCX, nCY-nFSize);
	}

	///////////////////////////////////////////////////////////////////////////////////
	// ランキングパネルを隠す
	public void HidePanel(){

		// Hides the ranking panel and gives keyboard focus back to the applet so that key events
		// reach the game again.
		m_Panel.hide();
		m_Panel.enable(false);

		enable(); // メインウィンドウを使用可能にする
		requestFocus();
	}

	/*******************************************************************
	**/
	/**	キー全般
	 **/
	/*******************************************************************/

	//************************************************************
	//	キーUP	キーを離したとき
	//************************************************************
	public boolean keyUp(Event evt ,int keyCode )
	{
		// Digit keys 8, 2, 4 and 6 do the same as the arrow keys.
		switch (evt.key){
			// Releasing a key clears its held flag; m_nKeySpace and m_nKeyShift reset, so the next
			// press counts from one. Returning false lets the event continue to other handlers.
			case ' ':
			case 'z':
				m_bKeySpace=false;
				m_bFire=false;			// リ・ストリーム発射じゃないよ～ん
				m_nKeySpace=0;
				break;
			case '8':
			case Event.UP:
				m_bKeyUp=false;
				break;

			case '2':
			case Event.DOWN:
				m_bKeyDown=false;
				break;

			case '4':
			case Event.LEFT:
				m_bKeyLeft=false;
				break;

			case '6':
			case Event.RIGHT:
				m_bKeyRight=false;
				break;

			// There is no break before the S cases, so releasing Enter or x also clears m_bKeyS.
			case '\n':	// shiftをエンターで代用
			case 'x':
				m_bKeyShift=false;
				m_bFire2=false;		// ロックオン発射じゃないよ～ん
				m_nKeyShift=0;
			case 's':	// Ｓキーもこっちにおいてみる
			case 'S':	// サウンドトグルスイッチ
				m_bKeyS = false;
				break;

			default:
				break;
		}

		return false;
	}


	///////////////////////////////////////////////////////////////////////////////////
	// 得点を足す関数
	public boolean AddScore( int nScore){
		// Caps the score at 999999, the six digits DrawScore can show, and keeps the high score in
		// step.
		m_nScore+=nScore;
		if (m_nScore > 999999)
			m_nScore=999999;
        // ハイスコア処理
        if (m_nHighScore < m_nScore)
        	m_nHighScore=m_nScore;

		// 1UP thresholds in order. The last value is above the cap, so m_n1UpCount stops at 3 and
		// never indexes past the array. Only one life is granted per call: jumping from 900 to
		// 6000 passes two thresholds but gives one life now and the second on the next call.
		int aScore[]={SCORE_1UP_1,SCORE_1UP_2,SCORE_1UP_3,9999999};

		// 1UPさせる
		if (m_nScore >= aScore[m_n1UpCount]){
			m_n1UpCount++;
			m_nRestPlayer++;
			PlayEffectG(EFC_1UP);				// 1UP SOUND!!
			// Returns true only when a life was added.
			return true;
		}
		return false;
		}

	public void AddMediaT(Image img, int nIndex){
		m_MediaT.addImage(img, nIndex);
	}

	//************************************************************
	//	マウスダウンイベント
	//************************************************************
	public boolean mouseDown( Event evt, int x, int y){
		// The right button (META_MASK) toggles sound and shows its state for 10 frames; the left
		// button sets the counter that WaitMouseClick and CheckInputKey watch.
		if (evt.modifiers==Event.META_MASK){
			// 右クリックでサウンド切り替え
			m_nMouseRight=1;
			if (m_bSoundMode)
		    		m_bSoundMode=false;
			else
		    		m_bSoundMode=true;
			m_nSoundCount=10;//サウンドの状態を表示する
		}
		else{
			m_nMouseLeft=1;
		}
		return true;
	}

	public boolean action(Event evt,Object what){

		// Button presses only set m_bSubmit or m_bCancel for other code to poll; returning true
		// marks the event as handled.
		if (evt.target instanceof Button){
			if(m_Submit.equals(evt.target)
			){
				m_bSubmit=true;
			}
			else if(m_Cancel.equals(evt.target)
			){
				m_bCancel=true;
			}

			return true;
		}
		return false;
	}

	// ランダムな３次元ベクトルを指定のサイズで設定
	public CBertex SetRandomAllVect(int nSpeed){
		// Picks each component from -10 to 9 and retries while all three are zero, then scales the
		// vector to length nSpeed, truncating toward zero. For (3, 4, 0) and speed 12, dL is 5 and
		// the result is (7, 9, 0), so the actual length comes out slightly under nSpeed.
		CBertex ve = new CBertex();
		do {
			ve.m_nXPos=((int)(Math.random()*20))-10;
			ve.m_nYPos=((int)(Math.random()*20))-10;
			ve.m_nZPos=((int)(Math.random()*20))-10;
		}
		while (  ve.m_nXPos==0
				   &&  ve.m_nYPos==0
				   &&  ve.m_nZPos==0);
		// 速度をかけー
		double dL=Math.sqrt(  ve.m_nXPos* ve.m_nXPos
								    +  ve.m_nYPos* ve.m_nYPos
								    +  ve.m_nZPos* ve.m_nZPos );
		if (dL != 0){
			ve.m_nXPos=(int)(  ve.m_nXPos*nSpeed/dL);
			ve.m_nYPos=(int)(  ve.m_nYPos*nSpeed/dL);
			ve.m_nZPos=(int)(  ve.m_nZPos*nSpeed/dL);
		}
		return ve;
		}

	///////////////////////////////////////////////////////////////////////
	//
	// ポリゴンオブジェクトの描画（Ｚ順に並べて描く）
	////////////////
	public void DrawObj(int nIndex)
	{
		CChrObj pWork = m_aWork[nIndex];

		// FLASH on the slot makes DrawPolygon paint this object white for the frame, through
		// m_nFlash.
		if (pWork.GetFlag(CChrObj.FLASH))
			m_nFlash=1;
		else
			m_nFlash=0;

		int nZ[] = new  int[MAX_POLY];
		int[] nNew = new int[MAX_POLY];
		int i;
		int j;
		int k;
		int l;
		int m;
		int s, t;
		int nMax;
		int nPolyMax;
		int nNum;
       	int nDrawPoly;

		// The pattern's polygons run from m_anPatTable[p*4] to m_anPatTable[p*4+1] inclusive, so
		// nMax is their count and nNum the first absolute polygon number.
		int nIndex2 = pWork.m_nPat << 2;

		nNum = m_anPatTable[nIndex2 + 0];
		nMax=m_anPatTable[nIndex2 + 1]-nNum+1;

		// 中心点の計算
		for (i=0; i < nMax; i++){
			nZ[i]=0;
			// Each polygon's record starts at (nNum+i)*7. Its point numbers minus the pattern's
			// first point give the vertex index into m_anCalcBuf, which holds three ints per
			// vertex with z at +2.
			m=(i+nNum)*7;
			s=m_anPolyData[m];
			for (j=0; j < s; j++){
				k=m_anPolyData[m+j+3] - m_anPatTable[nIndex2 + 2];
				nZ[i]+=pWork.m_anCalcBuf[k*3+2];	// Ｚの取得
			}
			nZ[i]/=s;
	      	// Flag bits shift the sort depth (4 by -10, 8 by -20, 16 by +10, 32 by +20), letting
	      	// the data force a polygon earlier or later in the painting order.
	      	if ((m_anPolyData[m + 2] & 4) != 0)
				nZ[i]-=10;
			if ((m_anPolyData[m + 2] & 8) != 0)
				nZ[i]-=20;
			if ((m_anPolyData[m + 2] & 16) != 0)
				nZ[i]+=10;
			if ((m_anPolyData[m + 2] & 32) != 0)
				nZ[i]+=20;
	    	nNew[i]=i;
		}

		// バブルソートｗ
		for (i=0; i < nMax-1; i++){
			for (j=i+1; j < nMax; j++){
				if (nZ[i] > nZ[j]){
					k=nZ[i];
					nZ[i]=nZ[j];
					nZ[j]=k;
					l=nNew[i];
					nNew[i]=nNew[j];
					nNew[j]=l;
				}
			}
		}
		// 描画開始
		nPolyMax=nMax;

		// 平均位置を格納
		s = 0;
		t = 0;
		nDrawPoly = 0;
		// DrawPolygon returns false for back faces it skips; only drawn polygons add their centres
		// (m_nAveXPos and m_nAveYPos) to the sums.
		for (int p = 0; p < nPolyMax; p++){
			if (DrawPolygon(nIndex, nNew[p])){
				s+=m_nAveXPos;
				t+=m_nAveYPos;
				nDrawPoly++;
			}
		}

		// まだ破壊されていない
		if ((!pWork.GetFlag(CChrObj.NO_VCALC) &&
			(pWork.GetFlag(CChrObj.AVERAGE)) &&
			(nDrawPoly != 0))) {
		//	上で格納された平均位置を格納する
			pWork.m_nDispX=s/nDrawPoly;

            k = pWork.m_nDispX - CENTER_X;

			k >>= 4;

    	    pWork.m_nDispX=(pWork.m_nDispX - k);

			pWork.m_nDispY=t/nDrawPoly;

            k = (pWork.m_nDispY - CENTER_Y) >>4;

			pWork.m_nDispY=(pWork.m_nDispY - k);
		}
		// ここでオブジェクトのＤＩＳＰＸ，Ｙを
		// 画面の中心寄りに補正する
	}

	/////////////////////////////////////////////////////////////
	//　マウスドラッグ
	///////////////////
	public boolean mouseDrag(Event evt,int x,int y){
		// マウスでの位置テスト
		m_nMouseX = x;
		m_nMouseY = y;
		return true;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// ＧＯ！ ＧＯ！ メイン処理
	// ////////
	// スレッドの動作
	public void run() {
		// アプレット初期化
		InitApplet();

		// メインループ時の初期化
		InitSub();
		// GameInit is called here and again after every title screen, so each game starts from
		// stage 0 with fresh parameters.
		GameInit();

		CTitle title= new CTitle(this);

		// init creates the ranking panel only outside continue mode, so it is hidden only in that
		// case.
		if (!CONTINUE_MODE){
			HidePanel();
		}

		//ボスプラクティスモード解除
		m_bBossPrac=false;

		// Loops for the life of the thread: title screen, reset, then one game until GameMain
		// returns.
		while(true) {
			title.Main();

			// 再Boot
			GameInit();

			GameMain();
		}
    }

	// アプレット初期化用
	public void init(){
		// Runs before start() and prepares everything run() relies on: the offscreen image, the
		// helper objects, and the empty sound and image arrays that InitApplet fills.
		resize(SCR_WIDTH, SCR_HEIGHT);

		// The Mode parameter picks the rules: Normal and Easy turn continues off, and Continue
		// turns them on; a missing or different value keeps the field defaults (continues on, easy
		// off).
		String strMode = getParameter("Mode");
		if (strMode == null)
			strMode = "";

		// コンティニューモードかノーマルモードか
		if (strMode.compareTo("Normal")==0){
			CONTINUE_MODE=false;
			GAMEMODE_EASY=false;
		}
		else
		if (strMode.compareTo("Easy")==0){
			CONTINUE_MODE=false;
			GAMEMODE_EASY=true;
		}
		else
		if (strMode.compareTo("Continue")==0){
			CONTINUE_MODE=true;
			GAMEMODE_EASY=false;
		}

		if (CONTINUE_MODE)
			m_strCopyRight="1999-2008　あおぞら堂";
		else
			m_strCopyRight="1999-2008　ほしぞら工房";

		// ランキング用パネルの作成
		if (!CONTINUE_MODE)
			MakeSubmit();

		// メッセージ用
		m_MediaT = new MediaTracker(this);
        if (m_MediaT == null)
		{
			do
			{
				Wait(100);
				m_MediaT = new MediaTracker(this); // 再挑戦
			}
			while (m_MediaT == null);
		}

		// Everything is drawn into this 448 by 448 image; paint() only copies it.
		m_OffsImage = createImage(SCR_WIDTH,SCR_HEIGHT);
		m_OffsGraph = m_OffsImage.getGraphics();

		// カメラの角度計算
		m_Calc3D = new CCalc3D();
		m_Calc3D.Init();

		// ロックオン用
		m_Lock = new CLockOnWindow(this);

		// モンスのパラメータ用
		m_MPrm = new CMonsParam();

		m_ChrC = new CChrControl(this);

		m_aEffect = new AudioClip[MAX_EFFECT];
		m_aImage = new Image[MAX_IMAGE];
	}

	// シーン初期化
	public void StageInit(){

		// Clears all slots, then recreates the player in slot 0 with pattern 0, one bomb and reset
		// counters.
		ClearAllWork();
		CChrObj pWork = m_aWork[0];

		// プレイヤ生成
		InitPlayer();

		pWork.m_nPat=0;		//形テーブル番号

		m_nBomb=1;
		m_nBombCount=0;
		m_nHomingCnt=0;

		m_nDeadCount=0;

		m_bPlayerExpl= false;
		m_nMuteki=0;		// ノーマルモード

		m_nSinCount=0;
		m_nSinScene =0;
		m_nScrScene =0;

		m_nScrCount =0;				//スクロールのカウンタ

		if (m_bBossPrac) {
			m_nBackMode = 0;
			// Weapon for each boss in practice mode, indexed by m_nBossPrac from 0 to 10.
			int an[] = { 0, 1, 1, 0, 2, 2, 1, 1, 2, 2, 2 };	// ボス別の武器
			ChangeWeapon(an[m_nBossPrac]);
		}
		else {
			// The background and weapon tables have 8 entries, one for each m_nGameStage from 0 to
			// 7; stage 3, for example, gets background 3 and weapon 2, the two-shot setting.
			int anBack[] = { 4, 1, 0, 3, 2, 0, 5, 0 };	// ステージ別の背景
			m_nBackMode = anBack[m_nGameStage];
			m_nScrollCnt = -1;

			// ステージ別の武器
			int anWeapon[] = { 0, 1, 0, 2, 1, 2, 1, 0 };
			ChangeWeapon(anWeapon[m_nGameStage]);
		}
	}

	//****************************************************
	// ゲームメイン
	//
	// 返値１の場合はボス戦終了
	// ゲームオーバーの場合は０
	//****************************************************
	public int GameMain() {

		// Builds fresh per-game helpers, then runs one frame per loop pass until the player runs
		// out of lives (returns 0) or a boss-practice fight ends (returns 1).
		CEnemyMove EMove = new CEnemyMove();

		EMove.Init(this, SCR_WIDTH, SCR_HEIGHT);

		CGameSub GSub = new CGameSub(this, SCR_WIDTH, SCR_HEIGHT);
		CStage stage = new CStage(this, GSub);
		CTitle title= new CTitle(this);

		ClearEffectFlag();

		while (true) {
			StartDelay();

			// m_nDeadCount, set to 16 by SetPlayerExpl, counts the frames of the explosion. When
			// it reaches 0, GSub.DeadPlayer settles the lost life, and a true result means no
			// lives remain.
			if (m_nDeadCount != 0) {
				m_nDeadCount--;

				if (m_nDeadCount == 0) {
					if (GSub.DeadPlayer()) {
						// 残機なし
						if (m_bBossPrac) {
							return 0;
						}
						else {
							if (CONTINUE_MODE){
								// 再チャレンジを問う
								if (!title.Continue()) {
									// コンティニューしない場合（ゲームオーバーへ）
									title.GameOver();

									return 0;
								}
								else {
									// コンティニューする場合
									InitPrm();
									InitPlayer();
									// After a continue, the new player is invincible for
									// MUTEKI_COUNT frames.
									m_nMuteki=MUTEKI_COUNT;
								}
							}
							else {
								// ノーマル・イージーのゲームオーバー
								title.GameOver();
								return 0;
							}
						}
					}
				}
			}

			// 編成の読み込み
			if (!m_bBossPrac) {
				// ノーマルモード
				stage.DoScenario();
			}
			else {
				// ボスのみモード
				if (stage.DoBossScenario()) {
					return 1;
				}
			}

			// Step order matters: input and lock-on, then player and enemy movement, then CalcObj
			// computes the screen positions that this frame's background, object and score drawing
			// use.
			if (!m_bPlayerExpl) {
				GSub.KeyBoard();

				// ロックオン処理
				m_Lock.CheckLockOn();
			}

			GSub.PlayerEffect();	// プレイヤの動作＆効果音

			EMove.Move();	// ザコの動作
			m_Lock.ResetDeleteLockOn();

			CalcObj();		// オブジェクトの座標計算

			// 背景画面
			GSub.DrawBack(m_OffsGraph);

			DispView(m_OffsGraph);
			GSub.DrawScore();			// スコアの描画

			EMove.ClearNoMov();	// 移動しない動体は消去

			// サウンド表示
			if (m_nSoundCount > 0){
				if (m_bSoundMode)
					DrawFont(360, 432, "Sound:ON", 12, Color.white);
				else
					DrawFont(360, 432, "Sound:OFF", 12, Color.white);
			}
			// Decremented every frame, even below zero; the label shows only while the count is
			// positive, so a toggle displays it for 10 frames.
			m_nSoundCount--;

			// 画面表示
			DisplayRepaint();

			// Sleeps out the rest of the 75 ms frame; effect flags are cleared only afterwards, so
			// PlayEffectG allows one play of each sound per frame.
			EndDelay(GAME_WAIT);

			ClearEffectFlag();
			m_nMainCount++;
			// The counter wraps at 65536.
			m_nMainCount &= 0xffff;
		}
	}

	// ---------------------------------------------------------------------------
	// 枠を描いて再描画を要求する
	// ///////////////////////
	public void DisplayRepaint(){
		// Draws a border rectangle at the image edge in the current colour, then requests a
		// repaint of the whole screen area.
		m_OffsGraph.drawRect(-1 ,-1, SCR_WIDTH+1, SCR_HEIGHT+1);
		repaint(0,0,SCR_WIDTH,SCR_HEIGHT);
	}

	///////////////////////////////////////////////////////////////////////
	//
	// メインのオブジェクトの描画
	// //////////////
	public void DrawMain(Graphics g)
	{
		// Sorts all MAX_CHAR slots by m_nDispZ in ascending order, used or not, and draws the
		// used, visible slots in that order, so later slots cover earlier ones. Adding 9999 to
		// UEKASANE slots moves them late in the order. Drawing picks ball, line, colour polygon or
		// full polygon model by flag, in that priority.
		int[] nZ = new int[MAX_CHAR];
		int[] nNew = new int[MAX_CHAR];
		int i;
		int j;
		int k;

		int l;

    	int i3;

		CChrObj pWork;

		// コントロールオブジェクトをソート
		for (i=0; i < MAX_CHAR; i++){
			pWork=m_aWork[i];
			nZ[i]=pWork.m_nDispZ; 	//中心点の格納
			if (pWork.GetFlag(CChrObj.UEKASANE)){	//コントロールオブジェクトならば＋
				nZ[i]+=9999;
			}			//これで、後方に描画される
	       	nNew[i]=i;
		}

		// バブルソートｗ
		for (i=0; i < MAX_CHAR-1; i++){
			for (j=i+1; j < MAX_CHAR; j++){
				if (nZ[i] > nZ[j]){

					k=nZ[i];
					nZ[i]=nZ[j];
					nZ[j]=k;

					l=nNew[i];
					nNew[i]=nNew[j];
					nNew[j]=l;
				}
			}
		}

		for (i3=0; i3 < MAX_CHAR; i3++){
			i=nNew[i3];
  			pWork=m_aWork[i];

			if (pWork.GetFlag(CChrObj.WORKUSE) && !pWork.GetFlag(CChrObj.NO_DISP)){	// m_bDisp
				if (pWork.GetFlag(CChrObj.BEAM)){	//* SPHERE_OBJ
					DrawBall(i);
				}else if (pWork.GetFlag(CChrObj.LINE)){	//* LINE_OBJ
        			DrawLine(i);
				}else if (pWork.GetFlag(CChrObj.COLPOLY)){
        			DrawColPoly(i);
				}else{
        			DrawObj(i);
				}
			}
      		// FLASH makes DrawObj paint every polygon white. Clearing it here for every slot
      		// limits the flash to one frame after DamageEnemy or SetPlayerExpl sets it.
      		pWork.ResetFlag(CChrObj.FLASH);

		}
	}

	// 効果音全てを停止(音の消し忘れがないようにとりあえず作ってみる)
	public void StopAllSound(){
		// Stops every clip, including a looping BGM, but leaves m_nBgmNo unchanged.
		int i;

		for (i=0; i < MAX_EFFECT; i++){
			m_aEffect[i].stop() ;
		}

		// 再生中フラグ全消去
		ClearEffectFlag();
	}


	// 陰影値に応じてポリゴンの色を決める
	public Color MakePolyColor(int nColor, int nZ){

		// nZ here is the lighting value DrawPolygon computes from the rotated normal: below -300
		// scales the base colour to 70%, below -150 to 85%, above 300 to 130%, above 150 to 115%,
		// and anything else keeps 100%. C_R3 (255,0,0) at nZ 400 gives red 331, clamped to 255; at
		// nZ -200 it gives 216.
		int r, g, b;
		int nCol;

		// 陰影に応じて色を変化させる
		nCol=100;

		if (nZ < -300)
   			nCol=70;
		else if (nZ < -150)
   			nCol=85;
		else if (nZ > 300)
   			nCol=130;
		else if (nZ > 150)
   			nCol=115;

		r=(nCol*m_anPolyColor[nColor][0])/100;
		g=(nCol*m_anPolyColor[nColor][1])/100;
		b=(nCol*m_anPolyColor[nColor][2])/100;

		if (r>255)
			r=255;
		if (g>255)
			g=255;
		if (b>255)
			b=255;

		Color col= new Color(r,g,b);

		return col;
	}

	// どこに移動したか調べる
	public boolean mouseMove(Event evt,int x,int y){
		m_nMouseX=x;
		m_nMouseY=y;
		return true;
	}

	//******************
	// 効果音の再生
	//******************
	public void PlayEffect(int i){
		// Unlike PlayEffectG, this ignores the per-frame flags, so it can start the same clip more
		// than once in a frame.
		if (m_bSoundMode)
			m_aEffect[i].play() ;
	}

	// スレッドの停止
	public void stop() {
		// Stops the game thread and drops the reference, so a later start() creates a new thread
		// that runs InitApplet and the title again.
		if (m_R_stream != null) {
			m_R_stream.stop();
			m_R_stream = null;
		}
	}

	// プレイヤをまき散らす
	// 自爆や死ぬ時に呼ばれる
	public void SetPlayerExpl(){
		int i;
		CChrObj pWork;
		int nNo;

		// A remaining bomb is spent instead of a life: the bomb fires without the score bonus, the
		// player flashes, and the 3-frame flash counter starts.
		if (m_nBomb !=0){
			UseBomb(false);		// ボムを使う
			m_aWork[0].SetFlag(CChrObj.FLASH);

			m_nFlashCount=3;
			return;
		}

		// 自爆音を効果音だけで
		PlayEffectG(EFC_BOMB);

		// From here the player is lost: input stops, and GameMain settles the death after 16
		// frames.
		m_bPlayerExpl=true;
		m_nDeadCount = 16;

		// ロックオンウィンドウ消去
		m_Lock.InitTargetCursorDead();

		m_aWork[0].ResetFlag(CChrObj.WORKUSE);			// 自機の消去

		// Scatters up to 32 fragments from the player's position; the loop stops early once no
		// effect slot is free.
		for (i=0; i < 32; i++){
			nNo=m_ChrC.SearchWork2();	// エフェクト用のワーク

			if (nNo==-1){
				return;
			}
			pWork = m_aWork[nNo];
			pWork.SetFlag(CChrObj.WORKUSE | CChrObj.NO_LOCKON);
			pWork.m_Pos.Copy(m_aWork[0].m_Pos);
			// Each fragment gets speed 12 in a random direction, zoom 100 to 145 in steps of 5,
			// and pattern 4, 5 or 6.
			pWork.m_Mov=SetRandomAllVect(12);

			// ○拡大・縮小
			pWork.m_nZoom=100+		// 基本
						(int)(Math.random()*10)*5;
			// ●ＲＧＢカラー
			pWork.m_nColorR=((int)(Math.random()*20)-10);
			pWork.m_nColorG=((int)(Math.random()*20)-10);
			pWork.m_nColorB=((int)(Math.random()*20)-10);

			// ●回転、角度テーブル
			pWork.m_nXr=0;
			pWork.m_nYr=0;
			pWork.m_nZr=0;

			// ４から６の爆発パターン
			pWork.m_nPat=4+(int)(Math.random()*3);
			pWork.m_nWork1=5;				// ズームワーク
			// ●アルゴリズム設定
			pWork.m_nAlgo=8;				// アルゴリズムは８
		}
	}

	///////////////////////////////////////////////////////////////////////////////////
	//
	// ザコ敵の爆発
	// //////////////
	public void SetNormalExpl(CBertex Pv){
		// Up to 12 explosion pieces; a failed MakeExpl means no free slot, so the loop ends early
		// instead of retrying.
		int nCount=0;
		do {
			if (!MakeExpl(Pv))
				break;
		}
		while (++nCount < 12);
	}

	///////////////////////////////////////////////////////////////////////////////////
	//
	// 小爆発エフェクト
	// ///////////////
	public void SetSmallExpl(CBertex Pv){
		// The do-while runs once, giving a single piece.
		int nCount=0;
		do {
			if (!MakeExpl(Pv))
				break;
		}
		while (++nCount < 1);
	}


	////////////////////////////////////////////////////////////////////////////////
	//
	// 爆発エフェクトの共通部分
	public boolean MakeExpl(CBertex Pv){
		// エフェクト用のワーク
		int nNo=m_ChrC.SearchWorkExpl();
		// Returns false when SearchWorkExpl finds no slot, leaving everything unchanged. Otherwise
		// the piece gets speed 12 in a random direction, zoom 70 to 140 in steps of 10, and
		// pattern 4, 5 or 6.
		if (nNo==-1)
			return false;

		CChrObj pWork= m_aWork[nNo];
		pWork.SetFlag(CChrObj.WORKUSE | CChrObj.NO_LOCKON);

		pWork.m_Pos.Copy(Pv);
		pWork.m_Mov=SetRandomAllVect(12);
		// ○拡大・縮小
		pWork.m_nZoom=70+		// 基本
					(int)(Math.random()*8)*10;
		// ●ＲＧＢカラー
		pWork.m_nColorR=((int)(Math.random()*20)-10);
		pWork.m_nColorG=((int)(Math.random()*20)-10);
		pWork.m_nColorB=((int)(Math.random()*20)-10);

		// ●回転、角度テーブル
		pWork.m_nXr=0;
		pWork.m_nYr=0;
		pWork.m_nZr=0;

		// ４から６の爆発パターン
		pWork.m_nPat=4+(int)(Math.random()*3);
		pWork.m_nWork1=10;		// ズームワーク
		// ●アルゴリズム設定
		pWork.m_nAlgo=8;				// アルゴリズムは８
		return true;
	}

	///////////////////////////////////////////////////////////////////////////////////
	//
	// ゲームの初期化
	// /////////////
	public void GameInit(){
		// ゲームのパラメータ初期化
		InitPrm();

		// Resets a whole game: parameters, stage 0 and the default four-shot weapon, then
		// StageInit for the first stage.
		m_bFire=false;					// プレイヤ発射フラグ
		m_bFire2=false;					// ロックオン発射フラグ

		m_nShotInt=0;					// 連射カウンタ
		m_nHomingInt=0;					// 連射カウンタ

		m_nStageText=-1;			// ステージスタート文字表示のカウンタ

		m_nGameMode=MODE_NORMAL;	// ゲームモード

		m_nGameStage=0;				// 現在のゲームのステージ
		m_nStage=0;						// ノーマルモードは０

		// 武器初期設定
		m_nWeapon=0;

		m_nMaxLockOn=0;
		m_nMaxShot=4;

		// 各変数の初期化（ゲーム中のみでいい奴用）
		StageInit();
	}
	//**************************************************************
	//	数値の下からn桁目の数字（０～９）を返す
	//**************************************************************
	public int GetKetaSuji(int nSuuchi, int n)
	{
		int i;
		int j;
		int k;

		// Returns the n-th digit, counting from 1 at the right: j becomes 10^n, the remainder
		// keeps the lowest n digits, and dividing off the lower digits leaves the one wanted. For
		// 1234 and n 3: 1234 % 1000 = 234, j becomes 100, and (234 - 34) / 100 = 2. n must be at
		// least 1, or j/10 becomes 0.
		k=0;
		j=1;
		for (i=0; i < n; i++){
			j*=10;
		}

		k=nSuuchi%j;
		j/=10;

		k=(k - k % j) / j;

		return k;
	}

	// 読み込み画面の背景
	public void ClearSurfaceLoading(Graphics g){
      	int i,j;					//ループ数

			Color col;

			// 28 by 28 tiles of 16 pixels cover the 448-pixel screen; red rises with the column
			// and green with the row, while blue falls from 60 to 6.
			for (i=0; i<28; i++){
				for (j=0; j<28; j++){
					col = new Color(i<<1,j<<1,60-(i+j));
					g.setColor(col);
					g.fillRect(i<<4,j<<4,16,16);
				}
			}
	}

	// 各武器は一つの武装テーブルに変換
	public void ChangeWeapon(int nWeapon){

		// Weapon 0 gives four shots and no lock-on, weapon 1 gives four lock-on targets and no
		// shots, and any other value gives two shots without lock-on.
		m_nWeapon=nWeapon;

		// 通常ショット
		if (nWeapon==0){
			m_nMaxLockOn=0;
			m_nMaxShot=4;
			return;
		}

		// ロックオン
		if (nWeapon==1){
			m_nMaxLockOn=4;
			m_nMaxShot=0;
			return;
		}

		m_nMaxLockOn=0;
		m_nMaxShot=2;
		return;
	}

	// BGM鳴らすのＩＤ数値で
	public void PlayBgm(int nID)
	{
		// Loops the clip regardless of m_bSoundMode and records it so StopBgm can end it; a BGM
		// already playing is not stopped here.
		m_aEffect[nID].loop();
		m_nBgmNo=nID;
	}

	// ランキング用パネルの作成
	public void MakeSubmit()
	{
		// Builds the 2 by 2 name and button panel at the bottom of the applet; the buttons start
		// disabled until ShowPanel enables them.
		setLayout(new BorderLayout());
		// ボタンを消しとくｗ

		m_Submit.disable();
		m_Cancel.disable();

		m_Panel= new Panel();
		m_Panel.setLayout(new GridLayout(2, 2));

		m_Panel.add(m_LabName);
		m_Panel.add(m_TextName);
		m_Panel.add(m_Submit);
		m_Panel.add(m_Cancel);

		m_Panel.move(0,0);
		this.add("South",m_Panel);

		m_Panel.show();
		m_Panel.enable();
	}
	//******************************************************
	//	オーバーライドされたupdate()メソッド
	//	（ちらつきをおさえるため背景を消さずにpaint(g)）
	//******************************************************
	public void update(Graphics g) {
		paint(g) ;
	 }
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 初期化
	public void InitSub()
	{
		// m_bInit makes every later call return at once, so the object data, work buffers, sine
		// tables and normals are built only once, in this order.
		if (m_bInit)
			return;

		// オブジェクトデータ作成
		CInitSub cInitSub = new CInitSub();

		cInitSub.InitObjData(this);

		// 計算時用ＲＡＭ確保
		cInitSub.InitWork(this);

    	// サイン・コサインテーブルの計算
		cInitSub.InitSinTable(this);

	    // 法線ベクトルの計算
		cInitSub.CalcNormalVect(this);

		m_bInit=true;
	}

	//************************************************************
	// 再生中フラグを初期化
	//************************************************************
	public void ClearEffectFlag(){
		int i;
		for (i=0; i< MAX_EFFECT; i++){
			m_abEffectFlag[i]=false;
		}
	}

	//************************************************************
	//	アプレットの開始
	//************************************************************
	public void start() {
		// Creates the game thread only when none exists, so repeated start() calls without stop()
		// do not run two game loops.
		if (m_R_stream == null) {
			m_R_stream = new Thread(this);
			m_R_stream.start();
		}
	}

	// ポリゴンの平均Ｚを求める
	public int CalcAverageZ(int nIndex, int nPolyNo)
	{
		int i, s;
		CChrObj pWork = m_aWork[nIndex];
		// nPolyNo is an absolute polygon number. Returns the mean projected z of the polygon's
		// vertices, the same depth DrawObj computes but without the flag shifts.
		int m=nPolyNo*7;
		int k;
		int nNum;

		nNum = m_anPolyData[m];

		// オブジェクトのポリゴンパターン
		k= m_anPatTable[(pWork.m_nPat << 2)+2];

		s=0;
		for (i=0; i < nNum; i++){
			s+=pWork.m_anCalcBuf[((m_anPolyData[m + i + 3] - k)*3)+2];
		}

		// 頂点数で割る
		s/=nNum;

		return s;
	}

	//////////////////////////////////////////////////////////////////////////
	//	ポリゴンを１枚描く
	//	裏向きで両面指定がなければ描かずにfalseを返す
	////////////////
	public boolean DrawPolygon(int nIndex, int nNo)
	{
		int nZ;	// Ｚ深度

		CChrObj pWork;			// オブジェクトを取得

		int nIndex2;			// オブジェクトの種類を取得

		// 途中計算用
		int j, k, l;

		int m;
		int s;

		CBertex PVect = new CBertex();		// 各ポイント数値

		pWork = m_aWork[nIndex];
		nIndex2 = pWork.m_nPat<<2;// パターン収得

		// 法線ベクトルからの裏面を計算する
		PVect.m_nXPos=m_aNormVect[m_anPatTable[nIndex2 + 0] + nNo].m_nXPos;
		PVect.m_nYPos=m_aNormVect[m_anPatTable[nIndex2 + 0] + nNo].m_nYPos;
		PVect.m_nZPos=m_aNormVect[m_anPatTable[nIndex2 + 0] + nNo].m_nZPos;

		m_Calc3D.Rotate(PVect, pWork.m_nXr, pWork.m_nYr, pWork.m_nZr);
		m_Calc3D.Rotate(PVect, m_nXw, m_nYw, m_nZw);

		if ((PVect.m_nZPos * m_nZs) <= 1){
			if ((m_anPolyData[m_anPatTable[nIndex2 + 0] * 7 + nNo * 7 + 2] & 2) == 0){
				return false;
			}
			else{
				// 裏ポリゴンの場合
      			PVect.m_nXPos=-PVect.m_nXPos;
				PVect.m_nYPos=-PVect.m_nYPos;
				PVect.m_nZPos=-PVect.m_nZPos;
			}
		}

		// Lighting value 2x - y + z of the normal, passed to MakePolyColor; nZ is then reused for
		// the polygon's average depth.
		nZ=((PVect.m_nXPos << 1)-PVect.m_nYPos+(PVect.m_nZPos)) ;

		// ポリゴン色＆陰影計算
		if (m_nFlash==0){
			m_OffsGraph.setColor(MakePolyColor(m_anPolyData[m_anPatTable[nIndex2 + 0] * 7 + nNo * 7 + 1], nZ));
		}else{
			m_OffsGraph.setColor(Color.white);
		}

		nZ=CalcAverageZ(nIndex, m_anPatTable[nIndex2+0]+nNo);	// 平均Ｚ

		// 属するポイント数を求める
		k=m_anPatTable[nIndex2 + 2];

		// Vertex indexes relative to the pattern's first point; the fourth index is read even for
		// triangles but used only by quads.
		j = m_anPolyData[m_anPatTable[nIndex2 + 0] * 7 + nNo * 7 + 3] - k;
		l = m_anPolyData[m_anPatTable[nIndex2 + 0] * 7 + nNo * 7 + 4] - k;
		m = m_anPolyData[m_anPatTable[nIndex2 + 0] * 7 + nNo * 7 + 5] - k;
		s = m_anPolyData[m_anPatTable[nIndex2 + 0] * 7 + nNo * 7 + 6] - k;

		if (m_anPolyData[m_anPatTable[nIndex2 + 0] * 7 + nNo * 7] == 3) {
			int[] anPolyPt =
			{
				pWork.m_anCalcBuf[j * 3 + 0],
				pWork.m_anCalcBuf[l * 3 + 0],
				pWork.m_anCalcBuf[m * 3 + 0],
				pWork.m_anCalcBuf[j * 3 + 0]
			};

			int[] anPolyPNum =
			{
				pWork.m_anCalcBuf[j * 3 + 1],
				pWork.m_anCalcBuf[l * 3 + 1],
				pWork.m_anCalcBuf[m * 3 + 1],
				pWork.m_anCalcBuf[j * 3 + 1]
			};

			// 中心点を求める
			m_nAveXPos=(anPolyPt[0] + anPolyPt[1] + anPolyPt[2]) / 3;
			m_nAveYPos=(anPolyPNum[0] + anPolyPNum[1] + anPolyPNum[2]) / 3;

			// Triangles are filled unless their depth is below FRAME_POS or the object has FRAME
			// set.
			if ((nZ >= FRAME_POS) && !pWork.GetFlag(CChrObj.FRAME)) {
				// ブラシでの描画
				m_OffsGraph.fillPolygon(anPolyPt, anPolyPNum, 3);
			}
			else
				//ペンでの描画
				m_OffsGraph.drawPolygon(anPolyPt, anPolyPNum, 4);
		}
		else {
			int[] anPolyPt =
			{
				pWork.m_anCalcBuf[j * 3 + 0],
				pWork.m_anCalcBuf[l * 3 + 0],
				pWork.m_anCalcBuf[m * 3 + 0],
				pWork.m_anCalcBuf[s * 3 + 0],
				pWork.m_anCalcBuf[j * 3 + 0]
			};

			int[] anPolyPNum =
			{
				pWork.m_anCalcBuf[j * 3 + 1],
				pWork.m_anCalcBuf[l * 3 + 1],
				pWork.m_anCalcBuf[m * 3 + 1],
				pWork.m_anCalcBuf[s * 3 + 1],
				pWork.m_anCalcBuf[j * 3 + 1]
			};

			// 中心点を求める
			m_nAveXPos=(anPolyPt[0]+anPolyPt[1]+anPolyPt[2]+anPolyPt[3]) / 4;
			m_nAveYPos=(anPolyPNum[0]+anPolyPNum[1]+anPolyPNum[2]+anPolyPNum[3]) / 4;

			// For quads the test is inverted: the outline is drawn only when the depth is below
			// FRAME_POS and NO_FRAME is clear, so that flag forces a fill. For triangles, FRAME
			// forces an outline instead.
			if ((nZ < FRAME_POS) && !pWork.GetFlag(CChrObj.NO_FRAME)) {
				//ペンでの描画
				m_OffsGraph.drawPolygon(anPolyPt, anPolyPNum, 5);
			}
			else
				m_OffsGraph.fillPolygon(anPolyPt, anPolyPNum, 4);
		}
		return true;
		}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  キーチェック用
	///////////////////
	public boolean CheckInputKey()
	{
		// Checks held movement, fire and lock-on keys and the left mouse button; the right button
		// and the S key are ignored.
		if (   (m_nMouseLeft==1)
	    || (m_bKeySpace==true)
	    || (m_bKeyShift==true)
	    || (m_bKeyUp==true)
	    || (m_bKeyRight==true)
	   	|| (m_bKeyLeft==true)
	 	|| (m_bKeyDown==true)) {
			return true;
		}
		else{
			return false;
		}
	}

	// プレイヤ生成
	public void InitPlayer() {
		// Puts slot 0 back at the start position (0, 0, -104) with zero rotation and one bomb; the
		// pattern and other fields are left to the caller.
		m_nBomb=1;

		CChrObj pWork = m_aWork[0];

		// 自機生成
	  	pWork.m_Pos.m_nXPos = INITPOS_X;
	  	pWork.m_Pos.m_nYPos = INITPOS_Y;
	  	pWork.m_Pos.m_nZPos = INITPOS_Z;
	  	pWork.SetFlag(CChrObj.WORKUSE);		 // 動体自体の有効化
	  	pWork.m_nXr = 0;
	 	pWork.m_nYr = 0;
	  	pWork.m_nZr = 0;
		m_bPlayerExpl= false;
	}

	// パラメータの入力を受け付ける
	public void  ShowPanel(){
		// Enables the buttons and moves focus to the panel so the name field can be typed into;
		// HidePanel reverses this.
		m_Submit.enable();
		m_Cancel.enable();
		m_Panel.show();
		m_Panel.enable();

		m_Panel.requestFocus();
	}

	// 奥行きに応じた遠近変換
	public void Perspective(CBertex pV, int nZ, int nZoom)
	{
		double nL;

		// The scale factor nL/300 grows with object depth nZ and point z: nZ 0 and z 0 give nL =
		// 300 + 150 = 450, a 1.5x enlargement, and nZ 100 gives 500. The halving and quartering
		// are integer divisions done before the result becomes a double.
		nL = 100 * 3 + (nZ + 300) / 2 + pV.m_nZPos / 4;

		pV.m_nXPos = (int)(pV.m_nXPos * nL / 300.0);
		pV.m_nYPos = (int)(pV.m_nYPos * nL / 300.0);
	}

	// ------------------------------------------------------------------------------
	// キーの押し込みイベントの処理
	public boolean keyDown(Event evt ,int keyCode )
	{
		// アプレット固有の処理
		switch (evt.key)
		{
			// Press counters grow with each keyDown event, and the held flags stay set until
			// keyUp; returning false passes the event on.
			case ' ':
			case 'z':
				m_bKeySpace=true;
				m_nKeySpace++;
				break;

			case '\n':	// shiftをエンターで代用
			case 'x':
				m_bKeyShift=true;
				m_nKeyShift++;
				break;

			case '8':
			case Event.UP:
				m_bKeyUp=true;
				break;

			case '2':
			case Event.DOWN:
				m_bKeyDown=true;
				break;

			case '4':
			case Event.LEFT:
				m_bKeyLeft=true;
				break;

			case '6':
			case Event.RIGHT:
				m_bKeyRight=true;
				break;

			case 's':	// Ｓキーもこっちにおいてみる
			case 'S':	// サウンドトグルスイッチ
				m_bKeyS = true;

				// Each S press toggles sound and shows its state for 10 frames.
				if (m_bSoundMode)
				{
					m_bSoundMode=false;
				}
				else
				{
					m_bSoundMode=true;
				}

				m_nSoundCount=10;//サウンドの状態を表示する
				break;

			default:
				break;
		}

		return false;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  オフスクリーンの転送
	//////////////////
	public void paint(Graphics g) {
		// Copies the offscreen image; all drawing happens in m_OffsGraph elsewhere.
		g.drawImage(m_OffsImage,0,0,this) ;
	}

	// waitメソッドの設計
	public void Wait(int nTime) {
		try {
			// An interrupt stops the game thread through stop().
			Thread.sleep(nTime);
			} catch (InterruptedException e) {
				stop();
				}
	}

	// ウェイト
	public void WaitRepaint(int nTime) {
		Wait(nTime);
		DisplayRepaint( );
		Wait(nTime);
	}

	// マウスとキーボードのバッファをクリア
	public void ClearKeyBuffer(){
		// Run after DontTouchAll so that no earlier press or counter carries into the next screen.
		m_nMouseLeft=0;
		m_nMouseRight=0;

		m_bKeyUp = false;
		m_bKeyRight = false;
		m_bKeyDown = false;
		m_bKeyLeft = false;
		m_bKeySpace = false;
		m_bKeyS=false;
		m_bKeyShift = false;
		m_bShiftRap = false;

		m_nKeySpace = 0;
		m_nKeyShift = 0;
	}

	// マウスボタンを押されるまで待つ
	public void WaitMouseClick(){
		// Resets the counter first, so only a click made after the call ends the wait; polls every
		// 20 ms.
		m_nMouseLeft=0;
		while (m_nMouseLeft !=1){
			Wait(20);
		}
	}

	//**************************************************************************
	//	敵にダメージを与える
	//	射撃したとき呼ばれる
	//	入力パラメータはＣＣｈｒＯｂｊと射撃の種類
	//	倒したときはtrueを返す
	//**************************************************************************
	public boolean DamageEnemy(CChrObj pObj, int nAtk){
		int nDmg=0;			// ダメージ分を受けたとき
		int nScore=1;		// 倍率

		// Objects with NOATARI take no damage and give no score; they only show a small
		// explosion.
		if (pObj.GetFlag(CChrObj.NOATARI) ){
			// プレイヤか当たり判定なしの敵に当たったとき
			SetSmallExpl(pObj.m_Pos);
			return false;
		}

		// FLASH makes the hit object draw white for one frame; DrawMain clears it after drawing.
		pObj.SetFlag(CChrObj.FLASH);

		if (pObj.m_nHP > 0){

			// Damage and score multiplier for each attack: shot 2; middle lock-on 2; large lock-on
			// 10, scoring m_nHL_Mul times; bomb 20, scoring four times or nothing depending on
			// m_bBombScore. Any other attack value deals 0 damage.
			switch (nAtk){
				case ATTACK_SHOT:		// ショット
					nDmg=DAMAGE_SHOT;
					break;

				case ATTACK_H_M:		// ロックオン・ミドル
					nDmg=DAMAGE_H_M;
					break;

				case ATTACK_H_L:		// ロックオン・ラージ
					nDmg=DAMAGE_H_L;
					nScore=m_nHL_Mul;
					break;

				case ATTACK_BOMB:		// ボム

					nDmg=DAMAGE_BOMB;
					if (m_bBombScore)	// ボムスコアモードの場合
						nScore=4;					// 敵の点数を４倍
					else
						nScore=0;
					break;
			}

			pObj.m_nHP-=nDmg;

			// HP is clamped to 0 and the score added once, then the object gets a small or a full
			// explosion, and true tells the caller the enemy died. An object already at 0 HP only
			// flashes and returns false.
			if (pObj.m_nHP <=0){
				// 敵を倒した
				pObj.m_nHP=0;

				// スコアの加算
				AddScore(pObj.m_nScore * nScore);

				// ファイヤエフェクトを出して殺す
				if (pObj.GetFlag(CChrObj.FEWEXPL)){
					// 固定敵は小爆発
					SetSmallExpl(pObj.m_Pos);
				}else{
					// 移動体は通常の爆発
					SetNormalExpl(pObj.m_Pos);

				}
				return true;
			}else{
				SetSmallExpl(pObj.m_Pos);
			}
		}
		return false;
	}

	// ポリゴン表示する位置を計算し、DISPX,DISPYに出力
	// 遠近法の関数をコールする
	public void CalcDispPos(CChrObj pWork){

		// When NO_VCALC or AVERAGE is set, m_nDispX and m_nDispY are left as they are.
		if (!pWork.GetFlag(CChrObj.NO_VCALC | CChrObj.AVERAGE)){
			// Move offsets a new vector by the object's position, then the view rotation and
			// perspective are applied and the screen centre is added.
			CBertex PVect = new CBertex();	// 各ポイント数値

			// 平行移動
			m_Calc3D.Move(PVect, pWork.m_Pos.m_nXPos, pWork.m_Pos.m_nYPos, pWork.m_Pos.m_nZPos);

			// 画面体の回転
			m_Calc3D.Rotate(PVect, m_nXw, m_nYw, m_nZw);

			// 遠近変換
			Perspective(PVect, pWork.m_Pos.m_nYPos, pWork.m_nZoom);

			// 画面の中心部にポリゴンをおっつける修正
			pWork.m_nDispX=PVect.m_nXPos+CENTER_X;
			pWork.m_nDispY=PVect.m_nYPos+CENTER_Y;
		}
	}

	///////////////////////////////////////////////////////////////////////////////////
	//
	// 読み込み画面のメッセージ表示用
	// ///////////////////
	public void DrawLoadText(String strText){
		m_OffsGraph.drawString(strText,16, m_nLoadTextY);
		m_nLoadTextY+=16;//フォントの大きさの分ｗ
	}

	///////////////////////////////////////////////////////////////////////////////////

	// フォントサイズを保持して設定
	public void SetFontSize(int nSize)
	{
		m_nFontSize=nSize;

		m_OffsGraph.setFont(new Font("Serif", Font.BOLD, nSize));
	}

	// StartDelay()からnSecondミリ秒経つまで待つ
	//******************************************************
	public void EndDelay(int nSecond) {
		int nNowWait = 0;
		long lNowTime;

		// Loops with 1 ms sleeps until nSecond ms have passed since m_lTime; if the clock reads
		// earlier than m_lTime, the loop ends at once.
		while (true) {
			lNowTime = GetNowTime();
			if(lNowTime < m_lTime) {
				break;
			}else {
				if(lNowTime == m_lTime) {
				}else {
					nNowWait = (int) (lNowTime - m_lTime);//今までにどれだけ時間が経っているかを調べフレーム待ちする
					if(nNowWait >= nSecond) {
						break;
					} // @if
				} // @if
			} // @if
		Wait(1);
		} // @while

		// Sets m_lTime to where the frame ideally ended. With a start at 1000 and 75 ms, a check
		// at 1080 gives nNowWait 80 and m_lTime 1075, so an overrun carries into the next wait
		// unless StartDelay resets it.
		m_lTime=lNowTime;

		m_lTime += (nSecond - nNowWait);
	}
}
