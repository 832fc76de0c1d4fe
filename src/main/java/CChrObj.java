//キャラクター構造体定義
class CChrObj
{
	//キャラクター状態フラグ定義
	static final int WORKUSE	= 1;	//ワークが使用中ならば＝１
	/**
	 * WORKUSE through LINE have the same values as CChrControl's constants, so names from either
	 * class test the same bits of m_nFlag.
	 */
	static final int NOATARI	= 2;	//RPG的当たり演算から対象外にするときに＝１
	static final int BEAM		= 4;	//主人公ビームオブジェクトの時に＝１
	static final int DELETE		= 8;	//次の処理時に削除されるフラグ
	static final int NO_LOCKON	= 16;	//ロックオンされない
	static final int AVERAGE	= 32;	//平均台用のパレットテーブル（パレット固定用
	static final int NO_MOVE	= 64;	//自発的移動が出来ない（動画再生の時に使う）。
	static final int FLASH		= 128;	//無敵時間状態の時１
	static final int NO_DISP	= 256;	//表示を行わない
	static final int USER		= 512;	//ユーザ使用用フラグ。
	static final int DELETE2	= 1024;	//次の処理時に削除されるフラグ（自動処理をＳＫＩＰする）
	static final int UEKASANE	= 2048;	//上をキャラクタが重なったときに再処理無し（大ダメージ）
	static final int LINE		= 4096; //ラインモードの時のみフラグ ON
	static final int FEWEXPL	= 8192; //小規模爆発 ON
	static final int FRAME		= 16384; //使用無し？
	static final int SLOW		= 32768; //スローモードの時
	static final int NO_VCALC	= 65536; //ﾎﾞｸﾄﾙ計算不要
	static final int NO_FRAME	= 131072; //枠なし
	static final int COLPOLY	= 262144; //ポリゴン当たり判定有

	//基本情報
	public	CBertex		m_Pos;		//操作の基本となる座標
	public	int			m_nFlag;		//上のフラグシーケンス
	public	int			m_nXr;		//Ｘ軸回転用（角度）
	public	int			m_nYr;		//Ｙ軸回転用（角度）
	public	int			m_nZr;		//Ｚ使用しない？

	public	int			m_nDispX;	//実際にＤＩＳＰＬＡＹ上で表現される座標
	public	int			m_nDispY;
	public	int			m_nDispZ;

	public	int			m_nPointNo;	//座標点数
	/**
	 * Init sizes this buffer to three ints per point, so it stays null until Init runs.
	 */
	public	int[]			m_anCalcBuf;//初期化時とＬＯＡＤ時に一度だけ構築される回転情報
	public	int			m_nMovCount;//ムービー処理用カウンタ
	public	CBertex		m_Mov;		//ムービー処理用移動値(Ｘ,Ｙ,Ｚ）

	//内部管理情報
	public	int			m_nZoom = 100;		//１００％が標準倍率
	public	int			m_nHP = 1;		//ＨＰ（ＨＣＬ的に必要）
	public	int			m_nPat;
	public	int			m_nHit;		//当たり判定した相手（ワーク番号）
	public	int			m_nAlgo;		//キャラクター別処理Ｎｏ（＝ＲＩＦ番号と等価）
	public	int			m_nWork1;
	public	int			m_nWork2;
	public	int			m_nColorR;
	public	int			m_nColorG;
	public	int			m_nColorB;

	//付加情報
	public	int			m_nParts;		//装備しているアイテム
	public	int			m_nFlash;		//無敵時間の時のカウント
	public	int			m_nScore;	//スコアの加算用
	/**
	 * CInitSub.InitWork sets this once to the object's own index in m_aWork.
	 */
	public	int			m_nWorkNo;	//自分のワーク番号

	public void AddPalette(int dR , int dG , int dB) {
		m_nColorR += dR;
		m_nColorG += dG;
		m_nColorB += dB;
	}

	public void SetPos(int dX , int dY , int dZ) {
		// Writes into the m_Pos instance created by the constructor and never replaces the
		// reference.
		this.m_Pos.m_nXPos = dX;
		this.m_Pos.m_nYPos = dY;
		this.m_Pos.m_nZPos = dZ;
	}

	public void SetColor(int dR , int dG , int dB) {
		this.m_nColorR = dR;
		this.m_nColorG = dG;
		this.m_nColorB = dB;
	}

	public void SetFlag(int dFlg) {
		// OR adds the given bits and leaves the others set; passing several flags ORed together
		// sets them all at once.
		this.m_nFlag = this.m_nFlag | dFlg;
	}

	//キャラクタワーク１の値補正

	public void AmendWork1() {
		// Wraps by a single 360 step, so only values in -360..719 end up in 0..359: 370 becomes
		// 10, but 800 becomes 440.
		if(this.m_nWork1>=360) this.m_nWork1 = this.m_nWork1 - 360;
		if(this.m_nWork1<0) this.m_nWork1 = this.m_nWork1 + 360;
	}

	//コンストラクタのみ

	CChrObj() {
		// Both vectors are allocated here so that SetPos and other callers can write m_Pos and
		// m_Mov without a null check.
		m_Pos	=	new CBertex();
		m_Mov	=	new CBertex();
	}

	//初期化関数（ＬＯＡＤ時に実行される）

	public void Init(int dNum) {
		m_nPointNo = dNum;
		// Three ints (X, Y, Z) per point; a negative dNum throws NegativeArraySizeException, and
		// calling Init again discards the previous buffer.
		m_anCalcBuf = new int[m_nPointNo * 3];
	}

	//フラグを取得する関数

	public boolean GetFlag(int dFlg) {
		// True if any bit of dFlg is set, not only when all are; GetFlag(0) is always false.
		if((this.m_nFlag&dFlg)==0)
			return false;
		else
			return true;	//指定フラグが立っていた
	}

	//フラグを解除する関数

	public void ResetFlag(int dFlg) {
		// AND with the complement clears only the bits in dFlg and keeps every other bit.
		this.m_nFlag = this.m_nFlag&~dFlg;
	}

		//角度の補正関数
	public void AmendAngle() {
		// Each axis is corrected by at most one 360 step, so only -360..719 maps into 0..359; for
		// example -90 becomes 270.
		if(m_nXr < 0) 
			m_nXr += 360;
		else if(m_nXr >= 360) 
			m_nXr -= 360;
		if(m_nYr < 0) 
			m_nYr += 360;
		else if(m_nYr >= 360) 
			m_nYr -= 360;
		if(m_nZr < 0) 
			m_nZr += 360;
		else if(m_nZr >= 360) 
			m_nZr -= 360;
	}

}
