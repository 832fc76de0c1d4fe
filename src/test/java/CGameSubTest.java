/*
 * Tests the player controls and effects in `CGameSub` through `CTestApp.Frame`: movement limits,
 * shot interval and cap, one bomb per press, death and respawn with blinking, and the score and
 * title text.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CGameSubTest
{
	CTestApp m_App;

	@BeforeEach
	void NewGame()
	{
		m_App = CTestApp.Loaded();
		m_App.NewGame();
	}

	void Frames(int n)
	{
		for (int i = 0; i < n; i++)
			m_App.Frame();
	}

	// 移動：８ずつ動いて端で止まる
	@Test
	void testMoveStopsAtTheEdges()
	{
		CBertex pos = m_App.m_aWork[0].m_Pos;
		m_App.m_bKeyRight = true;
		m_App.m_bKeyUp = true;
		// One frame moves 8 on each held axis.
		Frames(1);
		assertEquals(R_stream.INITPOS_X + 8, pos.m_nXPos);
		assertEquals(R_stream.INITPOS_Z + 8, pos.m_nZPos);
		// Forty more frames are enough to reach both edges, where the clamp holds.
		Frames(40);
		assertEquals(R_stream.MAXMOV_RIGHT, pos.m_nXPos);
		assertEquals(R_stream.MAXMOV_TOP, pos.m_nZPos);

		m_App.ClearKeyBuffer();
		m_App.m_bKeyLeft = true;
		m_App.m_bKeyDown = true;
		Frames(60);
		assertEquals(R_stream.MAXMOV_LEFT, pos.m_nXPos);
		assertEquals(R_stream.MAXMOV_BOTTOM, pos.m_nZPos);
	}

	// ショット：間隔を空けて最大数まで
	@Test
	void testShotsKeepIntervalAndLimit()
	{
		m_App.m_bKeySpace = true;
		// The second frame is blocked by the shot interval, so only one shot is out.
		Frames(2);
		assertEquals(1, m_App.CountAlgo(7), "m_nShotInt keeps the next shot back");
		// At most 4 shots are in flight, so the fifth waits until one leaves or hits.
		Frames(7);
		assertEquals(4, m_App.CountAlgo(7), "the fifth shot waits for a free one");

		NewGame();
		m_App.ChangeWeapon(2);		// ２連ショット
		m_App.m_bKeySpace = true;
		Frames(9);
		assertEquals(2, m_App.CountAlgo(7));
	}

	// ボム：押すごとに一度、残りがあるときだけ
	@Test
	void testBombOncePerPress()
	{
		m_App.m_bKeyShift = true;
		Frames(1);
		assertEquals(0, m_App.m_nBomb);
		assertTrue(m_App.m_nBombCount > 0);
		// The bomb sets invincibility, and `PlayerEffect` has already taken one off it in the same
		// frame.
		assertEquals(R_stream.MUTEKI_COUNT - 1, m_App.m_nMuteki);
		Frames(16);
		assertEquals(0, m_App.m_nBombCount, "the bomb is over after 16 frames");

		m_App.m_nBomb = 1;
		Frames(1);
		assertEquals(1, m_App.m_nBomb, "held key does not set off another");
		// Clearing `m_bFire2` stands for the key being released, which lets the next frame set off
		// the bomb.
		m_App.m_bFire2 = false;		// keyUpで離した
		Frames(1);
		assertEquals(0, m_App.m_nBomb);
	}

	// 死亡：残機を使って点滅して戻る、残機なしならtrue
	@Test
	void testDeathAndRespawn()
	{
		m_App.m_nBomb = 0;
		m_App.SetPlayerExpl();
		assertTrue(m_App.m_bPlayerExpl);
		assertFalse(m_App.m_aWork[0].GetFlag(CChrObj.WORKUSE));

		// This is the first death: lives drop from 2 to 1, and the player is back with full
		// invincibility.
		assertFalse(m_App.m_GSub.DeadPlayer());
		assertEquals(1, m_App.m_nRestPlayer);
		assertFalse(m_App.m_bPlayerExpl);
		assertTrue(m_App.m_aWork[0].GetFlag(CChrObj.WORKUSE));
		assertEquals(R_stream.MUTEKI_COUNT, m_App.m_nMuteki);

		m_App.m_GSub.PlayerEffect();
		boolean bFlash = m_App.m_aWork[0].GetFlag(CChrObj.FLASH);
		m_App.m_aWork[0].ResetFlag(CChrObj.FLASH);
		m_App.m_GSub.PlayerEffect();
		assertNotEquals(bFlash, m_App.m_aWork[0].GetFlag(CChrObj.FLASH), "blinks every other frame");

		m_App.m_nRestPlayer = 0;
		assertTrue(m_App.m_GSub.DeadPlayer());
	}

	// スコアとステージ名の表示
	@Test
	void testDrawScoreAndStageTitle()
	{
		m_App.m_nGameStage = 2;
		m_App.m_nStageText = 10;
		m_App.m_astrText.clear();
		m_App.m_GSub.DrawScore();
		assertTrue(m_App.m_astrText.contains("ＳＴＡＧＥ　３"));

		m_App.m_nStageText = -1;
		m_App.m_astrText.clear();
		m_App.m_GSub.DrawScore();
		assertTrue(m_App.m_astrText.isEmpty());
	}
}
