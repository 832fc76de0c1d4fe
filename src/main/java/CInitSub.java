/**
 * Builds the shared geometry and lookup data held on an R_stream. It flattens the pattern, point
 * and polygon tables from CPolyData and CPolyData2 into row-major int arrays, fills integer sine
 * and cosine tables, allocates the character slots and computes one face normal per polygon.
 * CalcNormalVect(R_stream) reads m_anPolyData and m_anPoint, so InitObjData must run first. Each
 * normal is a cross product, then it is flipped against the face centre and against a per-polygon
 * bit.
 */
class CInitSub
{
	//立体構築データ初期化

	public void InitObjData(R_stream lr_stream) {
		CPolyData   PolyData;
		CPolyData2  PolyData2;

		PolyData = new CPolyData();
		PolyData2 = new CPolyData2();

		int		idx1,idx2;

		lr_stream.m_anPatTable = new int[R_stream.MAX_PATTERN*4];
		for(idx1 = 0;idx1<R_stream.MAX_PATTERN;idx1++)
		{
			for(idx2 = 0;idx2<4;idx2++)
				lr_stream.m_anPatTable[idx1*4+idx2] = PolyData.m_anPatTable[idx1][idx2];
		}

		lr_stream.m_anPoint = new int[R_stream.MAX_POINT*3];
		for(idx1 = 0;idx1<R_stream.MAX_POINT;idx1++)
		{
			for(idx2 = 0;idx2<3;idx2++)
				lr_stream.m_anPoint[idx1*3+idx2] = PolyData.m_anPoint[idx1][idx2];
		}
	
		// Seven ints per polygon: the vertex count at offset 0, a field at offset 2 whose low bit
		// selects an extra flip, and point indices at offsets 3 to 6.
		lr_stream.m_anPolyData = new int[R_stream.MAX_POLY*7];
		for(idx1 = 0;idx1<R_stream.MAX_POLY;idx1++)
		{
			for(idx2 = 0;idx2<7;idx2++)
				lr_stream.m_anPolyData[idx1*7+idx2] = PolyData2.m_anPolyData[idx1][idx2];
		}
	}

	//ベクトルの反対向きを調べる(反対向きならtrue)

	public boolean CheckOppositeVect(CBertex Vect1, CBertex Vect2) {
		// Only the first nonzero component of Vect2 decides, checked in the order Y, X, Z. The
		// result is true unless Vect1's matching component has the same strict sign. For example,
		// Vect2=(5,-3,0) and Vect1=(1,0,9) test Y: -3 is negative but 0 is not, so the result is
		// true.
		if(Vect2.m_nYPos<0)
		{
			if(Vect1.m_nYPos<0)
				return false;
			else return true;
		}
		if(Vect2.m_nYPos>0)
		{
			if(Vect1.m_nYPos>0)
				return false;
			else return true;
		}
		if(Vect2.m_nXPos<0)
		{
			if(Vect1.m_nXPos<0)
				return false;
			else return true;
		}
		if(Vect2.m_nXPos>0)
		{
			if(Vect1.m_nXPos>0)
				return false;
			else return true;
		}
		if(Vect2.m_nZPos<0)
		{
			if(Vect1.m_nZPos<0)
				return false;
			else return true;
		}
		if(Vect2.m_nZPos>0)
		{
			if(Vect1.m_nZPos>0)
				return false;
			else return true;
		}
		// Reached only when Vect2 is (0,0,0).
		return false;		//同じ座標
	}

	//三角関数テーブル初期化

	public void InitSinTable(R_stream lr_stream) {
		int		idx;

		lr_stream.m_anSinTable = new int[360];
		lr_stream.m_anCosTable = new int[360];
		lr_stream.m_anSinTable256 = new int[360];
		lr_stream.m_anCosTable256 = new int[360];

		for(idx = 0;idx<360;idx++)
		{
			// The 16 and 256 factors give fixed-point values, and (int) truncates. Because
			// 3.14159265 is slightly below pi, sin of 30 degrees times 16 is just under 8 and is
			// stored as 7, while index 90 still gives 16.
			lr_stream.m_anSinTable[idx] = (int)(Math.sin(3.14159265*idx/180)*16);
			lr_stream.m_anCosTable[idx] = (int)(Math.cos(3.14159265*idx/180)*16);
			lr_stream.m_anSinTable256[idx] = (int)(Math.sin(3.14159265*idx/180)*256);
			lr_stream.m_anCosTable256[idx] = (int)(Math.cos(3.14159265*idx/180)*256);
		}
	}

	//通常３頂点法線ベクトル計算関数

	public void CalcNormalVect(CBertex ResultVect, int dDummy, 
						int dV1x,int dV1y,int dV1z,
						int dV2x,int dV2y,int dV2z,
						int dV3x,int dV3y,int dV3z)
	{
		int		ux;
		int		uy;
		int		uz;
		int		vx;
		int		vy;
		int		vz;
		CBertex		Center;

		//法線の向きは従来の→↓の方向とは逆で
		//画面に対して手前手の方向に法線が出ている（吸い込む方向）

		ux = dV2x - dV1x;
		uy = dV2y - dV1y;
		uz = dV2z - dV1z;
		vx = dV3x - dV2x;
		vy = dV3y - dV2y;
		vz = dV3z - dV2z;

		// Cross product of the edges V1 to V2 and V2 to V3; int products wrap on overflow for
		// large coordinates. Example: V1=(0,0,0), V2=(1,0,0) and V3=(1,1,0) give u=(1,0,0),
		// v=(0,1,0) and a result of (0,0,1).
		ResultVect.m_nXPos = (uy*vz - uz*vy) ;
		ResultVect.m_nYPos = (uz*vx - ux*vz) ;
		ResultVect.m_nZPos = (ux*vy - uy*vx) ;

		//面の向きを正しい方向にするための処理（ダミーで中心点を計算
		Center = new CBertex();
		// Integer division truncates the centroid toward zero; in the example above, (2/3,1/3,0)
		// becomes (0,0,0).
		Center.m_nXPos = (dV1x+dV2x+dV3x)/3;
		Center.m_nYPos = (dV1y+dV2y+dV3y)/3;
		Center.m_nZPos = (dV1z+dV2z+dV3z)/3;

		//ベクトルを正しい方向に補正
		if(CheckOppositeVect(ResultVect , Center)){
			// The normal is negated when CheckOppositeVect finds its leading component, taken in
			// Y, X, Z order of the centroid, not sharing the centroid's sign; a (0,0,0) centroid
			// never triggers this.
			ResultVect.m_nXPos = -ResultVect.m_nXPos;
			ResultVect.m_nYPos = -ResultVect.m_nYPos;
			ResultVect.m_nZPos = -ResultVect.m_nZPos;
		}

		//向きがダミーフラグで逆向き(1）だったらここで方向反転
		if(dDummy==1){
			// A dDummy of exactly 1 reverses the result after the centroid correction, so the two
			// flips can cancel each other; any other value leaves the normal as it is.
			ResultVect.m_nXPos = -ResultVect.m_nXPos;
			ResultVect.m_nYPos = -ResultVect.m_nYPos;
			ResultVect.m_nZPos = -ResultVect.m_nZPos;
		}
	}

	//４角形法線ﾍﾞｸﾄﾙ計算ﾙｰﾁﾝ(XYZを乖離自在に引数にできる)

	public void CalcNormalVect(
		CBertex ResultVect,
		int		dDummy,
		int		dV1x,int dV1y,int dV1z,
		int		dV2x,int dV2y,int dV2z,
		int		dV3x,int dV3y,int dV3z,
		int		dV4x,int dV4y,int dV4z)
	{
		int		ux;
		int		uy;
		int		uz;
		int		vx;
		int		vy;
		int		vz;
		CBertex		Center;

		//法線の向きは従来の→↓の方向とは逆で
		//画面に対して手前手の方向に法線が出ている（吸い込む方向）

		ux = dV2x - dV1x;
		uy = dV2y - dV1y;
		uz = dV2z - dV1z;
		vx = dV3x - dV2x;
		vy = dV3y - dV2y;
		vz = dV3z - dV2z;

		// Only the first three corners form the edges, so the fourth point affects the normal only
		// through the centroid used for the sign check.
		ResultVect.m_nXPos = (uy*vz - uz*vy);
		ResultVect.m_nYPos = (uz*vx - ux*vz);
		ResultVect.m_nZPos = (ux*vy - uy*vx);

		//面の向きを正しい方向にするための処理（ダミーで中心点を計算
		Center = new CBertex();
		// This centroid averages all four corners, again with truncating division.
		Center.m_nXPos = (dV1x+dV2x+dV3x+dV4x)/4;
		Center.m_nYPos = (dV1y+dV2y+dV3y+dV4y)/4;
		Center.m_nZPos = (dV1z+dV2z+dV3z+dV4z)/4;
		
		//ベクトルを正しい方向に補正

		if(CheckOppositeVect(ResultVect , Center)){
			ResultVect.m_nXPos = -ResultVect.m_nXPos;
			ResultVect.m_nYPos = -ResultVect.m_nYPos;
			ResultVect.m_nZPos = -ResultVect.m_nZPos;
		}

		//向きがダミーフラグで逆向き(1）だったらここで方向反転
		if(dDummy==1){
			ResultVect.m_nXPos = -ResultVect.m_nXPos;
			ResultVect.m_nYPos = -ResultVect.m_nYPos;
			ResultVect.m_nZPos = -ResultVect.m_nZPos;
		}
	}

	//法線ベクトル計算ルーチン（面）ＣＬＩＰ用にも使用

	public void CalcNormalVect(R_stream lr_stream)
	{
		int		idx;
		int		tmpPolygonN;
		int		tmpPolygonN2;
		int		tmpPolygonN3;
		int		tmpPolygonN4;

		// One normal per polygon. MAX_POLY must match the rows in m_anPolyData.
		lr_stream.m_aNormVect = new CBertex[R_stream.MAX_POLY];

		for(idx = 0;idx<R_stream.MAX_POLY;idx++){
			lr_stream.m_aNormVect[idx] = new CBertex();
		
			// Multiplying a point index by 3 gives the position of that point's X in m_anPoint;
			// tmpPolygonN4 is computed for every row but used only in the four-corner branch.
			tmpPolygonN  = lr_stream.m_anPolyData[idx*7+3]*3;
			tmpPolygonN2 = lr_stream.m_anPolyData[idx*7+4]*3;
			tmpPolygonN3 = lr_stream.m_anPolyData[idx*7+5]*3;
			tmpPolygonN4 = lr_stream.m_anPolyData[idx*7+6]*3;

			// A vertex count of exactly 3 selects the triangle form; any other value uses the
			// four-corner form, which also reads the point at offset 6.
			if((lr_stream.m_anPolyData[idx*7]==3))
			{
				CalcNormalVect(lr_stream.m_aNormVect[idx] ,
							   lr_stream.m_anPolyData[idx*7+2]&0x01 , 
							   lr_stream.m_anPoint[tmpPolygonN+0] , lr_stream.m_anPoint[tmpPolygonN+1] , lr_stream.m_anPoint[tmpPolygonN+2],
							   lr_stream.m_anPoint[tmpPolygonN2+0] , lr_stream.m_anPoint[tmpPolygonN2+1] , lr_stream.m_anPoint[tmpPolygonN2+2],
							   lr_stream.m_anPoint[tmpPolygonN3+0] , lr_stream.m_anPoint[tmpPolygonN3+1] , lr_stream.m_anPoint[tmpPolygonN3+2]);
			}
			else
			{
				CalcNormalVect(
							lr_stream.m_aNormVect[idx] , 
							lr_stream.m_anPolyData[idx*7+2]&0x01,
							lr_stream.m_anPoint[tmpPolygonN+0] , lr_stream.m_anPoint[tmpPolygonN+1] , lr_stream.m_anPoint[tmpPolygonN+2],
							lr_stream.m_anPoint[tmpPolygonN2+0] , lr_stream.m_anPoint[tmpPolygonN2+1] , lr_stream.m_anPoint[tmpPolygonN2+2],
							lr_stream.m_anPoint[tmpPolygonN3+0] , lr_stream.m_anPoint[tmpPolygonN3+1] , lr_stream.m_anPoint[tmpPolygonN3+2],
							lr_stream.m_anPoint[tmpPolygonN4+0] , lr_stream.m_anPoint[tmpPolygonN4+1] , lr_stream.m_anPoint[tmpPolygonN4+2]);
			}
		}
	}

	public void InitWork(R_stream lr_stream) {
		int	idx;

		// MAX_CHAR slots, each given a buffer of three ints per point by Init(MAX_POINT).
		lr_stream.m_aWork = new CChrObj[R_stream.MAX_CHAR];

		//注意ワーク番号０は未使用（ＣＯＮＳＴＲＵＣＴ時にはWORKUSEがONになっていないため）
		for(idx = 0;idx<R_stream.MAX_CHAR;idx++)
		{
			lr_stream.m_aWork[idx] = new CChrObj();
			lr_stream.m_aWork[idx].m_nWorkNo = idx;
			// Every slot gets a MAX_POINT*3 buffer, however many points its model uses.
			lr_stream.m_aWork[idx].Init(R_stream.MAX_POINT);
			lr_stream.m_aWork[idx].m_Pos.m_nXPos = 0;
			lr_stream.m_aWork[idx].m_Pos.m_nYPos = 0;
			lr_stream.m_aWork[idx].m_Pos.m_nZPos = 0;
			lr_stream.m_aWork[idx].m_nXr = 0;
			lr_stream.m_aWork[idx].m_nYr = 0;
			lr_stream.m_aWork[idx].m_nZr = 0;
		}

		//ＭＩＳＣの作成
		lr_stream.m_anSinWork = new int[10];
	}

	public void Init(R_stream lr_stream)
	{
		// Only the two mouse button fields are reset here.
		lr_stream.m_nMouseLeft = 0 ;
		lr_stream.m_nMouseRight = 0 ;
	}

}
