/*
 * Runs the player's side of each frame and the backdrop. `KeyBoard` turns key flags into moves,
 * shots, lock-on lasers and bombs, and `PlayerEffect` then counts down the timers it and the bomb
 * set. `DrawBack` fills the screen and scrolls a star field, and `DrawScore` draws score, lives,
 * bombs and the stage title. `DeadPlayer` spends a life after a death. Apart from its stars, all
 * state this code reads and writes lives on the shared `R_stream`.
 */
import java.awt.Color;
import java.awt.Graphics;

/**
 * 自機の操作、背景、スコア表示
 */
class CGameSub
{
	static final int MAX_STAR = 48;		// 星の数

	public R_stream m_App;
	public int m_nWidth;
	public int m_nHeight;

	public CStar[] m_aStar;		// 背景の星

	// 背景の色（m_nBackMode別）
	public Color[] m_aBackColor = {
		new Color(0, 0, 48), new Color(0, 40, 16), new Color(48, 0, 16),
		new Color(32, 0, 48), new Color(0, 0, 0), new Color(40, 32, 0)
	};

	CGameSub(R_stream app, int nWidth, int nHeight)
	{
		m_App = app;
		m_nWidth = nWidth;
		m_nHeight = nHeight;

		// The constructor fills and scatters the stars at once, so `DrawBack` can run on the first
		// frame.
		m_aStar = new CStar[MAX_STAR];
		for (int i = 0; i < MAX_STAR; i++){
			m_aStar[i] = new CStar();
		}
		InitFrameBack();
	}

	// 星をまき直す
	public void InitFrameBack()
	{
		for (int i = 0; i < MAX_STAR; i++){
			CStar star = m_aStar[i];
			star.m_nXPos = (int)(Math.random() * m_nWidth);
			star.m_nYPos = (int)(Math.random() * m_nHeight);
			// `Math.random()` is below 1, so the speed is 1..8.
			star.m_nSpeed = 1 + (int)(Math.random() * 8);
			// 速い星ほど明るい
			int c = 31 + star.m_nSpeed * 28;
			star.m_Color = new Color(c, c, c);
		}
	}

	// 背景の描画
	public void DrawBack(Graphics g)
	{
		// ボムの間は明るく
		if (m_App.m_nBombCount > 0)
			g.setColor(new Color(255, 208, 160));
		else
			g.setColor(m_aBackColor[m_App.m_nBackMode]);
		// The whole screen is refilled every frame, so nothing from the last frame remains.
		g.fillRect(0, 0, m_nWidth, m_nHeight);

		for (int i = 0; i < MAX_STAR; i++){
			CStar star = m_aStar[i];
			star.m_nYPos += star.m_nSpeed;
			// A star wraps to the top. For example, with height 480, a star at 476 moving 8
			// reaches 484 and wraps to 4.
			if (star.m_nYPos >= m_nHeight)
				star.m_nYPos -= m_nHeight;
			g.setColor(star.m_Color);
			// A line whose two ends are the same point draws a single pixel.
			g.drawLine(star.m_nXPos, star.m_nYPos, star.m_nXPos, star.m_nYPos);
		}
	}

	// スコア・残機・ボム・ステージ名の描画
	public void DrawScore()
	{
		m_App.DrawScore(m_App.m_nScore, R_stream.SCORE_X, R_stream.SCORE_Y, Color.white);
		m_App.DrawScore(m_App.m_nHighScore, R_stream.H_SCORE_X, R_stream.H_SCORE_Y, Color.white);

		int x = R_stream.RESTPL_X;
		// Life icons and then bomb icons share one running x, 32 pixels apart.
		for (int i = 0; i < m_App.m_nRestPlayer; i++, x += 32){
			m_App.m_OffsGraph.drawImage(m_App.m_aImage[0], x, R_stream.RESTPL_Y, m_App);
		}
		for (int i = 0; i < m_App.m_nBomb; i++, x += 32){
			m_App.m_OffsGraph.drawImage(m_App.m_aImage[1], x, R_stream.RESTPL_Y, m_App);
		}

		// A negative `m_nStageText` hides the title. The stage number is `m_nGameStage` + 1 in
		// full-width digits, so stage 2 shows as ３.
		if (m_App.m_nStageText >= 0){
			m_App.DrawFontC(R_stream.CENTER_X, R_stream.CENTER_Y + 16,
				"ＳＴＡＧＥ　" + m_App.m_astrZenSuji[m_App.m_nGameStage + 1], 32, Color.white);
		}
	}

	// キー入力による自機の操作
	public void KeyBoard()
	{
		R_stream app = m_App;
		CBertex pos = app.m_aWork[0].m_Pos;

		// 移動
		if (app.m_bKeyUp)
			pos.m_nZPos = Math.min(pos.m_nZPos + 8, R_stream.MAXMOV_TOP);
		if (app.m_bKeyDown)
			pos.m_nZPos = Math.max(pos.m_nZPos - 8, R_stream.MAXMOV_BOTTOM);
		if (app.m_bKeyRight)
			pos.m_nXPos = Math.min(pos.m_nXPos + 8, R_stream.MAXMOV_RIGHT);
		if (app.m_bKeyLeft)
			pos.m_nXPos = Math.max(pos.m_nXPos - 8, R_stream.MAXMOV_LEFT);

		// ショット
		if (app.m_bKeySpace && app.m_nMaxShot > 0 && app.m_nShotInt == 0
			&& CountShot() < app.m_nMaxShot){
			CChrObj pShot = NewShot(7);
			if (pShot != null){
				pShot.SetColor(255, 255, 128);
				app.m_nShotInt = 2;
				app.PlayEffectG(R_stream.EFC_ATK1);
			}
		}

		// ロックオンした敵へレーザー
		if (app.m_bKeySpace && !app.m_bFire && app.m_nMaxLockOn > 0){
			CLockOnWindow lock = app.m_Lock;
			int nFire = 0;
			for (int i = 0; i < app.m_nMaxLockOn; i++){
				// Empty lock-on slots (-1) and slots already marked FIRE are skipped, so each
				// target gets one laser.
				if (lock.m_anTarNum[i] == -1 || lock.m_anTarZoom[i] == CLockOnWindow.FIRE)
					continue;
				CChrObj pLaser = NewShot(2);
				// With no free slot the loop stops, and the remaining locks stay unfired for a
				// later press.
				if (pLaser == null)
					break;
				pLaser.SetFlag(CChrObj.BEAM);		// 球で描く
				pLaser.SetColor(128, 255, 255);
				pLaser.m_nWork1 = lock.m_anTarNum[i];	// 標的
				pLaser.m_nWork2 = i;					// ロックオンの番号
				lock.m_anTarZoom[i] = CLockOnWindow.FIRE;
				nFire++;
			}
			if (nFire > 0){
				app.m_bFire = true;
				// `m_nHL_Mul` records how many lasers went out in this volley.
				app.m_nHL_Mul = nFire;
				app.PlayEffectG(R_stream.EFC_LASER);
			}
		}

		// ボム
		if (app.m_bKeyShift && !app.m_bFire2){
			// `m_bFire2` latches on each press even with no bombs left, so one press sets off at
			// most one bomb.
			app.m_bFire2 = true;
			if (app.m_nBomb > 0)
				app.UseBomb(true);
		}
	}

	// 自機の位置に弾を出す
	private CChrObj NewShot(int nAlgo)
	{
		// `SearchWorkP` returns -1 when no slot is free; callers must handle the null.
		int nNo = m_App.m_ChrC.SearchWorkP();
		if (nNo == -1)
			return null;
		CChrObj pWork = m_App.m_aWork[nNo];
		m_App.m_MPrm.SetPrm(m_App, pWork, nAlgo);
		// The new shot starts at the player's position.
		pWork.m_Pos.Copy(m_App.m_aWork[0].m_Pos);
		return pWork;
	}

	// 使用中のショットの数
	private int CountShot()
	{
		int nCount = 0;
		// Only slots `MAX_MONS` to `MAX_BEAM`-1 are counted, and only shots (algo 7), so lasers do
		// not use up the shot limit.
		for (int i = R_stream.MAX_MONS; i < R_stream.MAX_BEAM; i++){
			CChrObj pWork = m_App.m_aWork[i];
			if (CEnemyMove.IsUse(pWork) && pWork.m_nAlgo == 7)
				nCount++;
		}
		return nCount;
	}

	// 自機の効果（連射間隔、無敵の点滅、フラッシュ、ボム）
	public void PlayerEffect()
	{
		CChrObj pPlayer = m_App.m_aWork[0];

		if (m_App.m_nShotInt > 0)
			m_App.m_nShotInt--;

		if (m_App.m_nMuteki > 0){
			m_App.m_nMuteki--;
			// The flash is set only on odd counts, so the player blinks every other frame while
			// invincible.
			if ((m_App.m_nMuteki & 1) != 0)
				pPlayer.SetFlag(CChrObj.FLASH);
		}
		if (m_App.m_nFlashCount > 0){
			m_App.m_nFlashCount--;
			pPlayer.SetFlag(CChrObj.FLASH);
		}
		// Once started, the bomb count climbs each frame; when it passes 16 it returns to 0 and
		// the bomb is over.
		if (m_App.m_nBombCount > 0 && ++m_App.m_nBombCount > 16)
			m_App.m_nBombCount = 0;
	}

	// 自機が死んだ後：残機がなければtrue
	public boolean DeadPlayer()
	{
		// With no lives left, nothing is changed and `true` ends the game; otherwise a life is
		// spent and the player returns invincible.
		if (m_App.m_nRestPlayer == 0)
			return true;
		m_App.m_nRestPlayer--;
		m_App.InitPlayer();
		m_App.m_nMuteki = R_stream.MUTEKI_COUNT;
		return false;
	}
}
