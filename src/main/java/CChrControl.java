//全キャラクター制御クラス
class CChrControl
{
	//キャラクター状態フラグ定義
	static final int WORKUSE	= 1;	//ワークが使用中ならば＝１
	/**
	 * Each flag is a distinct power of two, so several can be combined with | in a slot's m_nFlag
	 * and tested together with GetFlag.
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

	//基本システム用フラグ定義
	public	R_stream	m_App;
	/**
	 * Taken from R_stream.OUT_RANGE at construction; InitWork puts a freed slot's display position
	 * here.
	 */
	public	int			m_nOutRange;		//画面外ＸＹ取得用

	//コンストラクタ

	CChrControl(R_stream ltapp)
	{
		m_App = ltapp;
		m_nOutRange = R_stream.OUT_RANGE;
	}

	//すべてのビームを消去する
	public void ClearNormalBeam()
	{
		int	idx;
		int	maxwork;
		// Scans slots 1 to MAX_MONS-1 and skips slot 0; only in-use slots whose m_nAlgo is 7 or 52
		// are released, by clearing WORKUSE alone, so their other fields keep their values.
		maxwork = R_stream.MAX_MONS;

		for(idx = 1;idx<maxwork;idx++)
		{
			//ビームで弾がワークで使用中なら消去する。
			if(m_App.m_aWork[idx].GetFlag(WORKUSE))
			{
				if((m_App.m_aWork[idx].m_nAlgo == 7)||(m_App.m_aWork[idx].m_nAlgo == 52))
				{
					m_App.m_aWork[idx].ResetFlag(WORKUSE);
				}
			}
		}
	}

	//ワークを初期化する
	public void InitWork(CChrObj lp_work)
	{
		// Zeroing m_nFlag also clears WORKUSE, so the caller must set it again after filling the
		// slot; m_Pos, m_nAlgo, m_nHP, m_nDispZ and the colours are left unchanged.
		lp_work.m_nFlag = 0 ;
		lp_work.m_nDispX = m_nOutRange;			//初期値は画面外
		lp_work.m_nDispY = m_nOutRange;
		lp_work.m_nZoom = 100;		//標準サイズは１００%
		lp_work.m_nHit = 0;			//当たり判定は未ヒット
		lp_work.m_nWork1 = 0;		//その時々の作業用変数一応一つは用意
		lp_work.m_nWork2 = 0;		//その時々の作業用変数2つは用意
		lp_work.m_nMovCount = 0;		//モーションカウンタ
		lp_work.m_nXr = 0;
		lp_work.m_nYr = 0;
		lp_work.m_nZr = 0;
	}

	//未使用ワークのインデックスを返す関数

	public int	SearchWork()
	{
		int	idx;
		int	maxwork;
		maxwork = R_stream.MAX_MONS;

		for(idx = 1;idx<maxwork;idx++)
		{
			//使用中フラグと削除フラグを見て検索
			if(!m_App.m_aWork[idx].GetFlag(WORKUSE | DELETE))
			{
				//Break!ワークが使用中でなかったので下位と判断。
				//事前に、ディスプレイの表示と内部処理の区別を無くしておく
				m_App.m_Lock.ResetLockOn(idx);
				
				//ワークが空いているときは、ワークが下位になりやすいように初期化しておく
				InitWork(m_App.m_aWork[idx]);
		
				// Returns the lowest free index in 1..MAX_MONS-1, already reset by InitWork; -1
				// means no free slot, and callers must check for it before indexing m_aWork.
				return(idx);
			}
		}

		return(-1);	//ここに来ちゃったらこれ以上はNG
	}
	
	//未使用ワークのインデックスを返す関数（パーツバック）

	public int	SearchWorkP()
	{
		int	idx;

		// Same search as SearchWork, but over slots MAX_MONS to MAX_BEAM-1.
		for(idx = R_stream.MAX_MONS;idx<R_stream.MAX_BEAM;idx++)
		{
			//使用中フラグと削除フラグを見て検索
			if(!m_App.m_aWork[idx].GetFlag(WORKUSE | DELETE))
			{
				//Break!ワークが使用中でなかったので下位と判断。
				//事前に、ディスプレイの表示と内部処理の区別を無くしておく
				m_App.m_Lock.ResetLockOn(idx);
				
				//ワークが空いているときは、ワークが下位になりやすいように初期化しておく
				InitWork(m_App.m_aWork[idx]);
		
				return(idx);
			}
		}
		return(-1);	//ここに来ちゃったらこれ以上はNG
	}

	//未使用ワークＰｍｏｄｅ（ヒットなしワーク）のインデックスを返す関数

	public int	SearchWork2()
	{
		int	idx;
		int	maxwork;
		// Scans only the odd slots 1, 3, ..., 147 against the fixed bound 149, and unlike the
		// other searches it tests WORKUSE alone, so a slot that carries only DELETE can be
		// returned.
		maxwork = 149;
		CChrObj	my_ltmp2;	//作業用ワーク

		for(idx = 1;idx<maxwork;idx=idx+2)
		{
			my_ltmp2 = m_App.m_aWork[idx];

			//ＤＩＳＰ－Ｈｉｔ使用中フラグを見て検索
			if(!my_ltmp2.GetFlag(WORKUSE))
			{
				//Break!ワークが使用中でなかったので下位と判断。
				//事前に、ディスプレイの表示と内部処理の区別を無くしておく
				m_App.m_Lock.ResetLockOn(idx);
				
				//ワークが空いているときは、ワークが下位になりやすいように初期化しておく
				InitWork(my_ltmp2);
		
				return(idx);
			}
		}

		return(-1);	//ここに来ちゃったらこれ以上はNG
	}
	

	//未使用ワーク（爆発用ワーク）のインデックスを返す関数

	public int	SearchWorkExpl()
	{
		int	idx;
		int	maxwork;
		maxwork = R_stream.MAX_CHAR;

		// Covers slots MAX_BEAM to MAX_CHAR-1, after the ranges searched by SearchWork and
		// SearchWorkP.
		for(idx = R_stream.MAX_BEAM;idx<maxwork;idx++)
		{
			//使用中フラグと削除フラグを見て検索
			if(!m_App.m_aWork[idx].GetFlag(WORKUSE | DELETE))
			{
				//Break!ワークが使用中でなかったので下位と判断。
				//事前に、ディスプレイの表示と内部処理の区別を無くしておく
				m_App.m_Lock.ResetLockOn(idx);
				
				//ワークが空いているときは、ワークが下位になりやすいように初期化しておく
				InitWork(m_App.m_aWork[idx]);
		
				return(idx);
			}
		}
		return(-1);	//ここに来ちゃったらこれ以上はNG
	}

}
