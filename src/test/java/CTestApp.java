/*
 * Wraps `R_stream` so tests can run the game without a browser. `CLauncher` opens the applet, and
 * `Loaded` caches one fully loaded instance. The class records centred texts and drawn polygons,
 * `NewGame` builds the per-game helpers, and `Frame` steps one game frame in a fixed order.
 */
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The applet as CLauncher sets it up, recording the texts it centres and the polygons it draws.
 */
class CTestApp extends R_stream
{
	static CTestApp m_Loaded;

	public List<String> m_astrText = new ArrayList<>();
	public List<Integer> m_anPoly = new ArrayList<>();

	// GameMainと同じ組み合わせ
	public CGameSub m_GSub;
	public CStage m_Stage;
	public CEnemyMove m_EMove;

	// 読み込み済みのアプレット（テスト間で使い回す）
	static synchronized CTestApp Loaded()
	{
		// Only the first call opens, loads and sets up the applet; `synchronized` keeps concurrent
		// callers from building two.
		if (m_Loaded == null){
			m_Loaded = Open(null, null);
			m_Loaded.InitApplet();
			m_Loaded.InitSub();
		}
		return m_Loaded;
	}

	static CTestApp Open(String strMode, URL urlDoc)
	{
		CTestApp app = new CTestApp();
		CLauncher.Open(app, strMode, urlDoc);
		return app;
	}

	public void DrawFontC(int nX, int nCY, String strText, int nFSize, java.awt.Color col)
	{
		m_astrText.add(strText);
		super.DrawFontC(nX, nCY, strText, nFSize, col);
	}

	public boolean DrawPolygon(int nIndex, int nNo)
	{
		m_anPoly.add(nNo);
		return super.DrawPolygon(nIndex, nNo);
	}

	// 新しいゲーム（シナリオは止めておく）
	void NewGame()
	{
		m_bBossPrac = false;
		GAMEMODE_EASY = false;
		GameInit();
		m_Lock.InitTargetCursor();
		// Deletion is freed after a delay, so it is reset twice to clear slots left marked by the
		// last game.
		m_Lock.ResetDeleteLockOn();
		m_Lock.ResetDeleteLockOn();
		ClearKeyBuffer();
		// Tests set `m_nStage` to 0 or 1 themselves when they want a wave to run.
		m_nStage = 99;

		m_GSub = new CGameSub(this, SCR_WIDTH, SCR_HEIGHT);
		m_Stage = new CStage(this, m_GSub);
		m_EMove = new CEnemyMove();
		m_EMove.Init(this, SCR_WIDTH, SCR_HEIGHT);
	}

	// GameMainの１フレーム（死亡のカウントダウン以外）
	boolean Frame()
	{
		boolean bEnd = false;
		if (m_bBossPrac)
			bEnd = m_Stage.DoBossScenario();
		else
			m_Stage.DoScenario();
		// While the player is exploding, keys and lock-on are skipped.
		if (!m_bPlayerExpl){
			m_GSub.KeyBoard();
			m_Lock.CheckLockOn();
		}
		// `PlayerEffect` runs after `KeyBoard`, so the shot interval set this frame is already one
		// lower by the next.
		m_GSub.PlayerEffect();
		m_EMove.Move();
		m_Lock.ResetDeleteLockOn();
		CalcObj();
		m_GSub.DrawBack(m_OffsGraph);
		DispView(m_OffsGraph);
		m_GSub.DrawScore();
		m_EMove.ClearNoMov();
		ClearEffectFlag();
		return bEnd;
	}

	// 使用中のワークのうちアルゴリズムnAlgoの数
	int CountAlgo(int nAlgo)
	{
		int n = 0;
		for (int i = 1; i < MAX_CHAR; i++){
			CChrObj pWork = m_aWork[i];
			// `IsUse` leaves out slots removed this frame, so a kill shows up at once.
			if (CEnemyMove.IsUse(pWork) && pWork.m_nAlgo == nAlgo)
				n++;
		}
		return n;
	}
}
