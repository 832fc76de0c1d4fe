/**
 * ポリゴンデータ
 * The meshes are missing art: each polygon is a placeholder triangle over its pattern's points
 * in CPolyData, white (C_W3) and drawn from both sides (flag 2).
 */
class CPolyData2
{
	/**
	 * Seven ints per polygon: vertex count, colour index, flag bits, four point indices.
	 */
	public int m_anPolyData[][] = new int[R_stream.MAX_POLY][];

	public CPolyData2()
	{
		int anPat[][] = new CPolyData().m_anPatTable;

		// Later patterns overwrite the rows they share with earlier ones.
		for (int p = 0; p < R_stream.MAX_PATTERN; p++){
			int nFirst = anPat[p][2];
			int nCount = anPat[p][3] - nFirst + 1;	// 点の数
			for (int j = anPat[p][0]; j <= anPat[p][1]; j++){
				int k = j - anPat[p][0];
				m_anPolyData[j] = new int[] { 3, R_stream.C_W3, 2, nFirst + k % nCount,
					nFirst + (k + 1) % nCount, nFirst + (k + 2) % nCount, 0 };
			}
		}
	}
}
