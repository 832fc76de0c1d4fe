/*
 * Checks the enemy arrangement table against `CStage.DoScenario`. Stage 1's wave is replayed frame
 * by frame in normal and easy modes. Each block of rows is also checked to run in frame order, to
 * end within frames 200..400, and to cover every arranged enemy number.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

class CEnemyTableTest
{
	// ステージ１の編成：フレーム順に出て、終わりの行で次へ（簡単モードは印の行が出ない）
	@Test
	void testWaveSpawnsInFrameOrderAndEnds()
	{
		CTestApp app = CTestApp.Loaded();
		// Each row holds its frame at [0], the enemy number at [1] (-1 marks an end row) and the
		// easy-mode mark at [7].
		int anRows[][] = new CEnemyTable().m_anArrangeTable;

		for (int nEasy = 0; nEasy < 2; nEasy++){
			app.NewGame();
			app.GAMEMODE_EASY = (nEasy == 1);
			app.m_nStage = 1;		// ArrayStage(0)

			int nRow = 0;
			for (int f = 0; app.m_nStage == 1; f++){
				int nWant = 0;
				// This counts the rows due at frame f; easy mode leaves out rows whose [7] is not
				// 0.
				for (; anRows[nRow][1] != -1 && anRows[nRow][0] == f; nRow++){
					if (nEasy == 0 || anRows[nRow][7] == 0)
						nWant++;
				}
				int nBefore = CountEnemies(app);
				app.m_Stage.DoScenario();
				if (anRows[nRow][1] == -1 && anRows[nRow][0] == f){
					assertEquals(2, app.m_nStage, "the wave ends at its end row");
					assertEquals(0, app.m_nSinCount);
				}
				else
					assertEquals(1, app.m_nStage, "frame " + f);
				assertEquals(nWant, CountEnemies(app) - nBefore, "frame " + f);
			}
			assertEquals(-1, anRows[nRow][1]);
		}
		app.GAMEMODE_EASY = false;
	}

	// ArrangeEnemyの全ての敵番号がどこかのブロックにある
	@Test
	void testEveryEnemyNumberIsArranged()
	{
		int anBlock[] = { 0, 50, 90, 130, 180, 260, 350, 420, 500, 590, 640, 710, 860 };
		int anRows[][] = new CEnemyTable().m_anArrangeTable;
		Set<Integer> setNo = new HashSet<>();
		for (int nPtr : anBlock){
			int nFrame = 0;
			for (; anRows[nPtr][1] != -1; nPtr++){
				assertTrue(anRows[nPtr][0] >= nFrame, "row " + nPtr + " out of frame order");
				nFrame = anRows[nPtr][0];
				setNo.add(anRows[nPtr][1]);
			}
			// An end row must come at least 150 frames after the block's last spawn, so the wave
			// has time to leave.
			assertTrue(anRows[nPtr][0] >= 200 && anRows[nPtr][0] <= 400, "end row " + nPtr);
			assertTrue(anRows[nPtr][0] - nFrame >= 150, "the wave of row " + nPtr + " has not left");
		}
		int anArranged[] = { 11, 12, 18, 19, 20, 22, 23, 27, 28, 29, 30, 37, 38, 39, 40, 43, 47, 49,
			50, 53, 61 };
		for (int nNo : anArranged)
			assertTrue(setNo.contains(nNo), "enemy " + nNo);
	}

	/**
	 * This counts WORKUSE alone, so a slot marked DELETE in the same frame is not counted.
	 */
	static int CountEnemies(R_stream app)
	{
		int n = 0;
		for (int i = 1; i < R_stream.MAX_MONS; i++){
			if (app.m_aWork[i].GetFlag(CChrObj.WORKUSE))
				n++;
		}
		return n;
	}
}
