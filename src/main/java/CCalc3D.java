/**
 * Rotates integer 3D points by whole-degree angles using precomputed sine and cosine tables, and
 * translates them by integer offsets. Init must run before Rotate, because Rotate indexes the
 * arrays that MakeSinTable builds, and every angle must lie in 0..359 or the lookup throws.
 * Rotation is applied about Z, then Y, then X, and the truncated result is written back into the
 * caller's CBertex.
 */
class CCalc3D
{
	//三角関数テーブル
	double	m_adSinTable[];
	double	m_adCosTable[];

	//三次元回転後の位置
	int		m_nOutXPos;
	int		m_nOutYPos;
	int		m_nOutZPos;
	
	public void Init()
	{
		MakeSinTable();
	}

	//回転関数。データは呼び出し型。出力は引数のデータへ．
	public void Rotate(CBertex BData , int dX , int dY , int dZ )
	{
		double	dXIn;
		double	dYIn;
		double	dZIn;

		//回転入力
		dXIn = BData.m_nXPos;	
		dYIn = BData.m_nYPos;	
		dZIn = BData.m_nZPos;	

		double	dXTmp;
		double	dYTmp;
		double	dZTmp;

		//Z軸回転（ＸｙのＸとＹを入れ替え）
		dXTmp = dXIn*m_adCosTable[dZ] - dYIn*m_adSinTable[dZ];
		dYTmp = dXIn*m_adSinTable[dZ] + dYIn*m_adCosTable[dZ];

		dXIn = dXTmp;
		dYIn = dYTmp;

		//Y軸回転（ＸｚのＸとＺを入れ替え）
		dXTmp = dXIn*m_adCosTable[dY] + dZIn*m_adSinTable[dY];
		dZTmp = -dXIn*m_adSinTable[dY] + dZIn*m_adCosTable[dY];
		dXIn = dXTmp;
		dZIn = dZTmp;

		//X軸回転（ＹｚのＹとＺを入れ替え）
		dYTmp = dYIn*m_adCosTable[dX] - dZIn*m_adSinTable[dX];
		dZTmp = dYIn*m_adSinTable[dX] + dZIn*m_adCosTable[dX];

		//呼び出し側に伝えるようにする。
		BData.m_nXPos = (int)dXIn;
		BData.m_nYPos = (int)dYTmp;
		BData.m_nZPos = (int)dZTmp;
	}

	//三角関数テーブル生成関数。初期化時にのみ使用。
	public void MakeSinTable()
	{
		//0度から359度迄の三角関数の値を作成
		m_adSinTable = new double[360];
		m_adCosTable = new double[360];

		int idx;

		for(idx = 0;idx<360;idx++)
		{
			m_adSinTable[idx] = Math.sin(3.141592*idx/180);
			m_adCosTable[idx] = Math.cos(3.141592*idx/180);
		}
	}

	//平行移動ルーチン。
	public void Move(CBertex BData , int dX , int dY , int dZ)
	{
		BData.m_nXPos += dX;
		BData.m_nYPos += dY;
		BData.m_nZPos += dZ;
	}
}
