/**
 * 敵・弾・爆発の移動と当たり判定
 */
class CEnemyMove
{
	// ボスのパーツ（その場で浮かんで揺れる）
	static final int[] BOSS_PARTS = { 12, 15, 18, 24, 34, 35, 36, 41, 45, 48, 51, 53, 55, 56, 58,
		59, 62, 63 };
	// ボスの本体（倒すとm_nSinDeadに40）
	static final int[] BOSS_BODY = { 15, 18, 24, 34, 45, 48, 51, 53, 55, 58, 62 };

	public R_stream m_App;
	public int m_nWidth;
	public int m_nHeight;

	public void Init(R_stream app, int nWidth, int nHeight)
	{
		m_App = app;
		m_nWidth = nWidth;
		m_nHeight = nHeight;
	}

	// 毎フレームの移動
	public void Move()
	{
		// Slot 0 of the work array is the player, so the loop starts at 1 and the player is never
		// moved or tested against itself.
		CChrObj pPlayer = m_App.m_aWork[0];

		for (int i = 1; i < R_stream.MAX_CHAR; i++){
			CChrObj pWork = m_App.m_aWork[i];
			if (!IsUse(pWork))
				continue;

			CBertex pos = pWork.m_Pos;
			// Shots, lasers and fragments `continue` out of the switch, so they skip the bomb and
			// contact checks below; only `break` cases reach them.
			switch (pWork.m_nAlgo){
			case 7:		// ショット
				MoveShot(pWork);
				continue;
			case 2:		// レーザー
				MoveLaser(pWork);
				continue;
			case 8:		// 爆発の破片
				pos.Add(pWork.m_Mov);
				// The zoom shrinks by `m_nWork1` each frame. For example, zoom 10 with step 3 goes
				// 7, 4, 1, -2, and the fragment is removed on the fourth frame.
				pWork.m_nZoom -= pWork.m_nWork1;
				if (pWork.m_nZoom <= 0)
					Remove(pWork);
				continue;
			case 43:
			case 44:	// 向きに沿って飛ぶ
				pWork.AmendWork1();
				// Speed is 4 plus `m_nColorR`. With `m_nColorR` 0 and a sine entry of 64, X moves
				// 64*4/16 = 16 this frame.
				int nSpeed = 4 + pWork.m_nColorR;
				pos.m_nXPos += m_App.m_anSinTable[pWork.m_nWork1] * nSpeed / 16;
				pos.m_nZPos += m_App.m_anCosTable[pWork.m_nWork1] * nSpeed / 16;
				break;
			default:
				if (IsIn(pWork.m_nAlgo, BOSS_PARTS)){
					// 手前に浮かんで左右に揺れる
					pos.m_nYPos += Step(pos.m_nYPos, 0, 4);
					pos.m_nZPos += Step(pos.m_nZPos, 100, 4);
					pos.m_nXPos += m_App.m_anSinTable[(m_App.m_nSinCount * 4) % 360] / 8;
					// While `m_nSinScene` is in 1..15, each frame of algo 15 advances it; it stops
					// moving once it reaches 16.
					if (pWork.m_nAlgo == 15 && m_App.m_nSinScene >= 1 && m_App.m_nSinScene <= 15)
						m_App.m_nSinScene++;
				}
				else{
					// 下りながら自機に寄る
					pos.m_nZPos -= 4;
					pos.m_nXPos += Step(pos.m_nXPos, pPlayer.m_Pos.m_nXPos, 1);
				}
				break;
			}

			// ボムのダメージ
			if (m_App.m_nBombCount > 0 && pWork.m_nHP > 0
				&& m_App.DamageEnemy(pWork, R_stream.ATTACK_BOMB)){
				Destroy(pWork);
				continue;
			}
			// 自機との接触
			if (InPlane(pWork) && pWork.m_nHit > 0 && !m_App.m_bPlayerExpl && m_App.m_nMuteki == 0
				&& IsHit(pWork, pPlayer, pWork.m_nHit))
				m_App.SetPlayerExpl();
		}
	}

	// ショットの移動と当たり判定
	private void MoveShot(CChrObj pShot)
	{
		// A shot climbs 32 in Z a frame and is removed once past 200.
		pShot.m_Pos.m_nZPos += 32;
		if (pShot.m_Pos.m_nZPos > 200){
			Remove(pShot);
			return;
		}
		// Only enemy slots 1..MAX_MONS-1 are tested, with the two hit sizes added together. The
		// first hit removes the shot even if the enemy survives, so one shot damages at most one
		// enemy.
		for (int i = 1; i < R_stream.MAX_MONS; i++){
			CChrObj pWork = m_App.m_aWork[i];
			if (IsUse(pWork) && pWork.m_nHP > 0 && pWork.m_nHit > 0 && InPlane(pWork)
				&& IsHit(pWork, pShot, pWork.m_nHit + pShot.m_nHit)){
				if (m_App.DamageEnemy(pWork, R_stream.ATTACK_SHOT))
					Destroy(pWork);
				Remove(pShot);
				return;
			}
		}
	}

	// レーザーの移動（ロックオンした敵を追う）
	private void MoveLaser(CChrObj pLaser)
	{
		// `m_nWork1` holds the target's slot number and `m_nWork2` its lock-on index, both set in
		// `CGameSub.KeyBoard`.
		CChrObj pTar = m_App.m_aWork[pLaser.m_nWork1];
		CBertex pos = pLaser.m_Pos;
		if (IsUse(pTar)){
			pos.m_nXPos += Step(pos.m_nXPos, pTar.m_Pos.m_nXPos, 32);
			pos.m_nYPos += Step(pos.m_nYPos, pTar.m_Pos.m_nYPos, 32);
			pos.m_nZPos += Step(pos.m_nZPos, pTar.m_Pos.m_nZPos, 32);
			// The laser closes by at most 32 per axis a frame. Until it is within 32 in Y and
			// within 33 in X and Z, it returns and flies on next frame.
			if (Math.abs(pTar.m_Pos.m_nYPos - pos.m_nYPos) > 32 || !IsHit(pTar, pLaser, 33))
				return;
			if (m_App.DamageEnemy(pTar, R_stream.ATTACK_H_L))
				Destroy(pTar);
		}
		// ロックオンを空ける
		m_App.m_Lock.m_anTarNum[pLaser.m_nWork2] = -1;
		m_App.m_Lock.m_anTarZoom[pLaser.m_nWork2] = 0;
		Remove(pLaser);
	}

	// 倒した敵の後始末
	private void Destroy(CChrObj pWork)
	{
		// Body kills add 40 to `m_nSinDead`, other kills add 1.
		Remove(pWork);
		if (!IsIn(pWork.m_nAlgo, BOSS_BODY)){
			m_App.m_nSinDead++;
			return;
		}
		m_App.m_nSinDead += 40;

		// 本体についているパーツも爆発（m_nPartsは本体にしか向けない）
		for (int i = 1; i < R_stream.MAX_CHAR; i++){
			CChrObj pPart = m_App.m_aWork[i];
			// Parts belong to a body when their `m_nParts` equals the body's `m_nWorkNo`; each is
			// exploded and removed with it.
			if (IsUse(pPart) && IsIn(pPart.m_nAlgo, BOSS_PARTS) && pPart.m_nParts == pWork.m_nWorkNo){
				m_App.SetNormalExpl(pPart.m_Pos);
				Remove(pPart);
			}
		}

		// 終わりの判定がないボス戦は次へ
		if (pWork.m_nAlgo == 15){
			// Killing algo 15 moves to the next stage and zeroes the scene, count and kill
			// tallies.
			m_App.m_nStage++;
			m_App.m_nSinScene = 0;
			m_App.m_nSinCount = 0;
			m_App.m_nSinDead = 0;
		}
	}

	// 画面外に出たものを消す
	public void ClearNoMov()
	{
		for (int i = 1; i < R_stream.MAX_CHAR; i++){
			CChrObj pWork = m_App.m_aWork[i];
			CBertex pos = pWork.m_Pos;
			// The field is X -400..400 and Z -300..400; boss parts are kept wherever they drift.
			if (IsUse(pWork) && !IsIn(pWork.m_nAlgo, BOSS_PARTS)
				&& (pos.m_nXPos < -400 || pos.m_nXPos > 400 || pos.m_nZPos < -300 || pos.m_nZPos > 400))
				Remove(pWork);
		}
	}

	// 使用中か
	static boolean IsUse(CChrObj pWork)
	{
		// A slot removed this frame has DELETE set, so it already counts as unused even before it
		// is reused.
		return pWork.GetFlag(CChrObj.WORKUSE) && !pWork.GetFlag(CChrObj.DELETE);
	}

	// 消去（ResetDeleteLockOnが２フレーム後に空ける）
	private void Remove(CChrObj pWork)
	{
		pWork.ResetFlag(CChrObj.WORKUSE);
		pWork.SetFlag(CChrObj.DELETE);
	}

	// 当たり判定の面にいるか
	private boolean InPlane(CChrObj pWork)
	{
		// Enemies with Y below `FRAME_POS` are deeper than the hit plane, so shots and contact
		// pass them by.
		return pWork.m_Pos.m_nYPos >= R_stream.FRAME_POS;
	}

	// Ｘ・Ｚの差がどちらもnSize未満か
	private boolean IsHit(CChrObj pA, CChrObj pB, int nSize)
	{
		// The box is square and strict: with size 10, offsets of 9 and 9 hit, but an offset of 10
		// misses.
		return Math.abs(pA.m_Pos.m_nXPos - pB.m_Pos.m_nXPos) < nSize
			&& Math.abs(pA.m_Pos.m_nZPos - pB.m_Pos.m_nZPos) < nSize;
	}

	// nFromからnToへ最大nMaxの移動量
	private int Step(int nFrom, int nTo, int nMax)
	{
		// The step is clamped, so it never overshoots. From 0 to 100 with max 4 gives 4; from 98
		// gives 2; at 100 it gives 0.
		return Math.max(-nMax, Math.min(nMax, nTo - nFrom));
	}

	private boolean IsIn(int nAlgo, int[] anList)
	{
		for (int i = 0; i < anList.length; i++){
			if (anList[i] == nAlgo)
				return true;
		}
		return false;
	}
}
