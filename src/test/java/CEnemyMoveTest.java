/*
 * JUnit tests that drive the shared applet frame by frame through `CTestApp` to check enemy
 * movement, shots, lock-on lasers, bombs, contact, boss fights and off-field clean-up. Each test
 * starts from `NewGame`, which parks the scenario, so only enemies placed with `GetWork` are in
 * play. Results are read back from the applet's counters, lock-on slots and work flags.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CEnemyMoveTest
{
	CTestApp m_App;

	@BeforeEach
	void NewGame()
	{
		// `Loaded` shares one applet across tests, so `NewGame` must clear whatever the last test
		// left behind.
		m_App = CTestApp.Loaded();
		m_App.NewGame();
	}

	// ショットが敵を倒して得点（1UPも）
	@Test
	void testShotKillsAndScores()
	{
		// The score sits one below the first extra-life threshold, so a one-point kill crosses it
		// and lifts lives to 3.
		m_App.m_nScore = R_stream.SCORE_1UP_1 - 1;
		CChrObj pEnemy = m_App.GetWork(19, 0, 0, 60);		// HP 4, 1点
		m_App.m_bKeySpace = true;
		// The loop is capped at 20 frames, so a shot that never lands fails the test instead of
		// hanging it.
		for (int i = 0; i < 20 && CEnemyMove.IsUse(pEnemy); i++)
			m_App.Frame();

		assertFalse(CEnemyMove.IsUse(pEnemy));
		assertEquals(0, pEnemy.m_nHP);
		assertEquals(R_stream.SCORE_1UP_1, m_App.m_nScore);
		assertEquals(3, m_App.m_nRestPlayer, "1UP");
		assertEquals(1, m_App.m_nSinDead);
		// The first slot from `MAX_BEAM` on is expected to hold an explosion fragment (algo 8).
		assertTrue(m_App.m_aWork[R_stream.MAX_BEAM].m_nAlgo == 8 && CEnemyMove.IsUse(m_App.m_aWork[R_stream.MAX_BEAM]),
			"explosion");
	}

	// ロックオンしたレーザーが標的に届いて枠を空ける、標的が消えたときも空ける
	@Test
	void testLaserReachesItsTargetAndFreesTheSlot()
	{
		m_App.ChangeWeapon(1);
		// At Y -400 the enemy is deep, beyond shots but not beyond lasers; one laser takes its HP
		// from 50 to 40.
		CChrObj pEnemy = m_App.GetWork(11, 0, -400, 0);		// 奥の敵 HP 50
		CLockOnWindow lock = m_App.m_Lock;
		for (int i = 0; i < 5 && lock.m_anTarNum[0] == -1; i++)
			m_App.Frame();
		assertEquals(pEnemy.m_nWorkNo, lock.m_anTarNum[0]);

		m_App.m_bKeySpace = true;
		m_App.Frame();
		assertEquals(CLockOnWindow.FIRE, lock.m_anTarZoom[0]);
		assertEquals(1, m_App.m_nHL_Mul);
		for (int i = 0; i < 40 && m_App.CountAlgo(2) > 0; i++)
			m_App.Frame();
		assertEquals(0, m_App.CountAlgo(2));
		assertEquals(40, pEnemy.m_nHP);
		assertEquals(-1, lock.m_anTarNum[0]);
		assertEquals(0, lock.m_anTarZoom[0]);

		// 標的が先に消えた
		m_App.m_bFire = false;
		for (int i = 0; i < 10 && lock.m_anTarNum[0] == -1; i++)
			m_App.Frame();
		m_App.Frame();
		assertEquals(1, m_App.CountAlgo(2));
		pEnemy.ResetFlag(CChrObj.WORKUSE);
		m_App.Frame();
		assertEquals(0, m_App.CountAlgo(2));
		assertEquals(0, lock.m_anTarZoom[0]);
	}

	// ゲージ：最大ロックオン数(MAX_LOCKON)まで、枠でも塗りでも描ける
	@Test
	void testGaugeDrawsUpToMaxLockOn()
	{
		CLockOnWindow lock = m_App.m_Lock;
		m_App.m_nMaxLockOn = CLockOnWindow.MAX_LOCKON;
		lock.DrawGauge();
		for (int i = 0; i < CLockOnWindow.MAX_LOCKON; i++)
			lock.m_anTarNum[i] = i + 1;
		lock.DrawGauge();
	}

	// ボムは深さに関係なく当たり、当たり判定なし(NOATARI)以外はロックオン不可の敵も倒す
	@Test
	void testBombDamagesEveryEnemyButNoAtari()
	{
		CChrObj pShot = m_App.GetWork(19, 0, 0, 200);			// HP 4, 1点
		CChrObj pDeep = m_App.GetWork(11, 0, -400, 200);		// HP 50
		CChrObj pMine = m_App.GetWork(49, 60, 0, 200);			// NO_LOCKON
		CChrObj pNoHit = m_App.GetWork(16, -60, 0, 200);		// NOATARI
		m_App.UseBomb(true);
		m_App.Frame();
		assertFalse(CEnemyMove.IsUse(pShot));
		// The enemy is worth one point, and the score asserts 4 for it while the bomb is running.
		assertEquals(4, m_App.m_nScore, "bomb score mode counts four times");
		assertEquals(30, pDeep.m_nHP);
		assertFalse(CEnemyMove.IsUse(pMine));
		assertEquals(10, pNoHit.m_nHP);
	}

	// 接触：ボムがあれば使い、なければ自機が爆発。奥の敵と無敵中は当たらない
	@Test
	void testContactKillsThePlayer()
	{
		CBertex pos = m_App.m_aWork[0].m_Pos;
		// At Y -100 the enemy is under the hit plane, so no contact happens and the bomb count
		// stays at 1.
		m_App.GetWork(19, pos.m_nXPos, -100, pos.m_nZPos);	// 奥
		m_App.Frame();
		assertEquals(1, m_App.m_nBomb);

		CChrObj pEnemy = m_App.GetWork(19, pos.m_nXPos, 0, pos.m_nZPos);
		m_App.Frame();
		assertEquals(0, m_App.m_nBomb, "the bomb is spent instead");
		assertFalse(m_App.m_bPlayerExpl);

		// Zeroing the bomb count stops bomb damage, but the invincibility the bomb gave still
		// blocks contact.
		m_App.m_nBombCount = 0;
		pEnemy.m_Pos.Copy(pos);
		m_App.Frame();
		assertFalse(m_App.m_bPlayerExpl, "m_nMuteki");

		m_App.m_nMuteki = 0;
		pEnemy.m_Pos.Copy(pos);
		m_App.Frame();
		assertTrue(m_App.m_bPlayerExpl);
		assertEquals(16, m_App.m_nDeadCount);
	}

	// ボス練習：１１体とも本体を倒すと終わってメニューに戻る
	@Test
	void testEveryBossCanBeBeaten()
	{
		// There are 11 bosses, each with at most 600 frames. From frame 21 on, the bomb count is
		// forced to 1 so bomb damage hits every frame.
		for (int nBoss = 0; nBoss < 11; nBoss++){
			NewGame();
			m_App.m_bBossPrac = true;
			m_App.m_nBossPrac = nBoss;
			m_App.m_nSinDead = 0;		// CTitle.Mainと同じ
			m_App.m_nStage = 0;
			boolean bEnd = false;
			for (int i = 0; i < 600 && !bEnd; i++){
				if (i > 20)
					m_App.m_nBombCount = 1;		// ボムを当て続ける
				bEnd = m_App.Frame();
			}
			assertTrue(bEnd, "boss " + nBoss);
		}
	}

	// 画面外に出たものは消え、ボスのパーツは残る
	@Test
	void testClearNoMovRemovesWhatLeftTheField()
	{
		// X 500 is past the 400 edge; the boss part at Z -400 is also outside but must survive.
		CChrObj pOut = m_App.GetWork(19, 500, 0, 0);
		CChrObj pIn = m_App.GetWork(19, 100, 0, 100);
		CChrObj pBoss = m_App.GetWork(51, 0, 0, -400);
		m_App.m_EMove.ClearNoMov();
		assertFalse(CEnemyMove.IsUse(pOut));
		assertTrue(CEnemyMove.IsUse(pIn));
		assertTrue(CEnemyMove.IsUse(pBoss));
	}
}
