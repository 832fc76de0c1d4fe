/*
 * Checks the polygon table against the pattern table, and that `DrawObj` draws a pattern's
 * polygons back to front.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CPolyData2Test
{
	// 各ポリゴンの点は、それを含む全パターンの点の範囲に収まる
	@Test
	void testRowsStayInTheirPatternsPoints()
	{
		int anPat[][] = new CPolyData().m_anPatTable;
		int anPoly[][] = new CPolyData2().m_anPolyData;

		for (int p = 0; p < R_stream.MAX_PATTERN; p++){
			for (int j = anPat[p][0]; j <= anPat[p][1]; j++){
				int nCount = anPoly[j][0];
				assertTrue(nCount == 3 || nCount == 4, "row " + j);
				for (int k = 0; k < nCount; k++){
					int nPoint = anPoly[j][3 + k];
					// Patterns can share rows, so a row must fit the point range of every pattern
					// that covers it.
					assertTrue(nPoint >= anPat[p][2] && nPoint <= anPat[p][3],
						"pattern " + p + " row " + j + " point " + nPoint);
				}
			}
		}
	}

	// パターン０以外でも奥のポリゴンから順に描く
	@Test
	void testDrawObjSortsByDepth()
	{
		CTestApp app = CTestApp.Loaded();
		app.NewGame();
		CChrObj pWork = app.GetWork(18, 0, 0, 100);	// 中型（パターン９）
		pWork.m_nXr = 30;
		pWork.m_nYr = 60;
		app.CalcObj();

		app.m_anPoly.clear();
		app.DrawObj(pWork.m_nWorkNo);

		// The pattern table here is flat, four ints per pattern, with the first and last polygon
		// rows first.
		int nFirst = app.m_anPatTable[pWork.m_nPat * 4];
		assertEquals(app.m_anPatTable[pWork.m_nPat * 4 + 1] - nFirst + 1, app.m_anPoly.size());
		int nLast = Integer.MIN_VALUE;
		for (int nNo : app.m_anPoly){
			int nZ = app.CalcAverageZ(pWork.m_nWorkNo, nFirst + nNo);
			// Each drawn polygon's average Z must be no less than the one drawn before it.
			assertTrue(nZ >= nLast, "polygon " + nNo + " drawn after a nearer one");
			nLast = nZ;
		}
	}
}
