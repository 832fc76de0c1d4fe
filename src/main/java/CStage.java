/*
 * Runs the game's scripted sequence one step per call. DoScenario picks a phase from
 * m_App.m_nStage: stage text, table-driven enemy waves, a boss fight or a stage-clear screen. Each
 * phase counts m_App.m_nSinCount up per call and hands over through SetNextStage, which resets the
 * shared counters, so every phase runs its setup branch when the count is 0. Enemies are created
 * through MakeEnemy, which takes an object from m_App.GetWork, places it and computes its display
 * position. Parts are tied to a body by storing the body's m_nWorkNo in their m_nParts. The clear
 * and staff screens draw on m_App.m_OffsGraph and block inside Wait and WaitRepaint until their
 * animation ends.
 */
import java.awt.Color;
import java.awt.Graphics;

class CStage{
	/**
	 * Flag bits for SetFlag, each a distinct power of two so they can be combined; USER here is
	 * 0x0200 = 512, the value in the flag column of Monster_130's table.
	 */
	static final int 	WORKUSE		= 0x0001;	//破壊可能地形
	static final int	NOATARI		= 0x0002;	//背景地形のみの判定作成
	static final int	BEAM		= 0x0004;	//ビーム地形
	static final int	DELETE		= 0x0008;	//遠くへいくと消滅する地形
	static final int	NO_LOCKON	= 0x0010;	//ロックオン不可の地形
	static final int	AVERAGE		= 0x0020;	//拡大縮小の際アベレージをかける
	static final int	NO_MOVE		= 0x0040;	//移動禁止の地形
	static final int	FLASH		= 0x0080;	//当って間接的に光る・破壊時には爆発
	static final int	NO_DISP		= 0x0100;	//当って間接的に光らない・破壊時には爆発 非表示
	
	static final int	USER		= 0x0200;	//ターゲッティング可能地形

	static final int	DELETE2		= 0x0400;	//遠くへいくと消滅する地形

	static final int	UEKASANE	= 0x0800;	//上に構成がある場合重ねて表示
	
	static final int	LINE		= 0x1000;	//判定を線で行う
	static final int	FEWEXPL		= 0x2000;	//爆発数を少なくする
	
	static final int	FRAME		= 0x4000;	//フレームの地形
	
	static final int	SLOW		= 0x8000;	//遅くする判定

	static final int	NO_VCALC	= 0x10000;

	static final int	NO_FRAME	= 0x20000;	//フレーム欠落による遅れの影響を受けない
	
	static final int	COLPOLY		= 0x40000;	//ポリゴン地形判定

	public CEnemyTable m_Eny;

	/**
	 * Current row of m_Eny.m_anArrangeTable; set by InitArrangeTable and moved forward by
	 * ArrangeEnemy, keeping its place between calls.
	 */
	public int m_nArgPtr;

	public R_stream m_App;

	public CGameSub m_Game;

	/**
	 * Full-width digits indexed by value, so only 0 to 9 can be looked up; DrawStageClear uses it
	 * for the bonus digit.
	 */
	public String[] m_astrZenSuji = { 
		"０", "１", "２", "３", "４", "５", "６", "７", "８", "９"
	};

	/**
	 * Wipes the screen, then fades the background from 240 down to 0 in steps of 8, which is 31
	 * frames, redrawing image 5 and the credits each frame before a long hold.
	 */
	public void DrawStaffRoll(){
		ClearDisplay();
		m_Game.InitFrameBack();
		
		Color coText = new Color(240, 240, 240);
		int r;
		for(r = 240; r >= 0; r -= 8){
			Color coBack = new Color(r, r, r);
			m_App.m_OffsGraph.setColor(coBack);
			m_App.m_OffsGraph.fillRect(0, 0, R_stream.SCR_WIDTH, R_stream.SCR_HEIGHT);
			m_App.m_OffsGraph.drawImage(m_App.m_aImage[5], 24, 80, m_App);
			
			m_App.DrawFontC(R_stream.CENTER_X, 180, "- STAFF -", 16, coText);
			m_App.DrawFont(64, 220, "ゲームデザイン", 16, coText);
			m_App.DrawFont(64, 250, "プログラム", 16, coText);
			m_App.DrawFont(64, 280, "グラフィック", 16, coText);
			
			m_App.DrawFont(272, 250, "しろまる", 16, coText);
			m_App.DrawFontC(R_stream.CENTER_X, 440, m_App.m_strCopyRight, 20, coText);
			
			m_App.WaitRepaint(30);
		}
		m_App.Wait(8000);
	}
		
	CStage(R_stream app, CGameSub game){
		m_App = app;
		m_Eny = new CEnemyTable();
		m_Game = game;
	}
	
	/**
	 * Boss phase: on count 0 it clears the death and work counters and spawns kind 51; later it
	 * moves on once m_nSinDead is nonzero. If MakeEnemy returns null it returns before counting,
	 * so the next call tries the setup again.
	 */
	public void Monster_160(){

		if(m_App.m_nSinCount == 0){
			m_App.m_nSinDead = 0;
			m_App.m_nSinWork1 = 0;
			
			CChrObj obj = MakeEnemy(51, 0, 0, 200);
			if(obj == null)return;
			obj.m_nWork1 = 180;
			obj.m_nWork2 = 21;
			obj.m_nYr = 0;
			obj.m_nZr = 0;
		}
		else if(m_App.m_nSinDead != 0){
			SetNextStage();
			return;
		}
		m_App.m_nSinCount ++;
	}

	/**
	 * Each case is one phase; the ArrayStage arguments are starting rows of the arrangement table,
	 * and stage numbers with no case do nothing.
	 */
	public void DoScenario(){
		switch(m_App.m_nStage){
		case 0:
			StageText();
		break;
		case 1:
			ArrayStage(0);
		break;
		case 2:
			Monster_160();
		break;
		case 3:
			StageClear(false);
		break;
		case 4:
			StageText();
		break;
		case 5:
			ArrayStage(50);
		break;
		case 6:
			// Easy mode skips this boss by moving straight to the next stage.
			if(!m_App.GAMEMODE_EASY)
				Monster_020();
			else
				SetNextStage();
		break;
		case 7:
			ArrayStage(90);
		break;
		case 8:
			Monster_190();
		break;
		case 9:
			StageClear(false);
		break;
		case 10:
			StageText();
		break;
		case 11:
			ArrayStage(260);
		break;
		case 12:
			ArrayStage(350);
		break;
		case 13:
			Monster_170();
		break;
		case 14:
			StageClear(false);
		break;
		case 15:
			StageText();
		break;
		case 16:
			ArrayStage(130);
		break;
		case 17:
			Monster_150();
		break;
		case 18:
			ArrayStage(180);
		break;
		case 19:
			Monster_140();
		break;
		case 20:
			StageClear(false);
		break;
		case 21:
			StageText();
		break;
		case 22:
			ArrayStage(420);
		break;
		case 23:
			Monster_110(false);
		break;
		case 24:
			ArrayStage(500);
		break;
		case 25:
			Monster_100();
		break;
		case 26:
			StageClear(false);
		break;
		case 27:
			StageText();
		break;
		case 28:
			Monster_200();
		break;
		case 29:
			ArrayStage(590);
		break;
		case 30:
			Monster_130();
		break;
		case 31:
			ArrayStage(640);
		break;
		case 32:
			Monster_180();
		break;
		case 33:
			StageClear(false);
		break;
		case 34:
			StageText();
		break;
		case 35:
			Monster_120();
		break;
		case 36:
			StageClear(true);
		break;
		case 37:
			StageText();
		break;
		case 38:
			ArrayStage(710);
		break;
		case 39:
			Monster_110(true);
		break;
		case 40:
			ArrayStage(860);
		break;
		case 41:
			// Loops back to stage 38. Count is still 0 from the SetNextStage that ended stage 40
			// and this case doesn't count, so stage 38 starts again from row 710.
			m_App.m_nStage = 38;
		break;
		}
	}
	
	/**
	 * lr of -1 puts the enemy at x = -340 and any other value at +340; lr is kept in m_nWork1.
	 */
	public void Enemy_030(int lr, int z, int nColor){
		int x = 340;
		if(lr == -1)x = -340;
		CChrObj obj = MakeEnemy(30, x, -344, z);
		if(obj == null)return;
		
		obj.m_nWork1 = lr;
		obj.m_nColorR = nColor;
	}
	
	/**
	 * speedz is kept in m_nColorG and color in m_nColorR.
	 */
	public void Enemy_037S(int x, int y, int z, int speedz, int color){
		CChrObj obj = MakeEnemy(37, x, y, z);
		if(obj == null)return;
		
		obj.m_nPat = 44;
		obj.m_nWork2 = 55;
		obj.m_nColorR = color;
		obj.m_nColorG = speedz;
	}
	
	/**
	 * Ends at count 250 or on the first death, whichever comes first.
	 */
	public void Monster_020(){
		if(m_App.m_nSinCount == 0){
			m_App.m_nSinDead = 0;
			
			CChrObj obj = MakeEnemy(18, 0, 0, 170);
			if(obj == null)return;
			obj.m_nColorR = 0;
			
		}else if(m_App.m_nSinCount == 250 || m_App.m_nSinDead!=0){
			SetNextStage();
			return;
		}
		
		m_App.m_nSinCount ++;
	}

	/**
	 * Row layout: [0] spawn time, [1] kind, [2..4] x, y, z, [5] a, [6] b, [7] 1 for skip-in-easy.
	 * Every row whose time is not past the count spawns in the same call, so rows must be sorted
	 * by time. A kind of -1 returns true without advancing, and unknown kinds are passed over.
	 */
	public boolean ArrangeEnemy(){
		while(m_Eny.m_anArrangeTable[m_nArgPtr][0] <= m_App.m_nSinCount){
			int no = m_Eny.m_anArrangeTable[m_nArgPtr][1];
			if(no == -1){
				return true;
			}
			if(m_Eny.m_anArrangeTable[m_nArgPtr][7] == 1 && m_App.GAMEMODE_EASY){
				m_nArgPtr++; continue;
			}
			
			int x = m_Eny.m_anArrangeTable[m_nArgPtr][2];
			int y = m_Eny.m_anArrangeTable[m_nArgPtr][3];
			int z = m_Eny.m_anArrangeTable[m_nArgPtr][4];
			int a = m_Eny.m_anArrangeTable[m_nArgPtr][5];
			int b = m_Eny.m_anArrangeTable[m_nArgPtr][6];
						
			switch(no){
			// Kind 11 always spawns at y = -400, ignoring column 3.
			case 11:MakeEnemy(11, x, -400, z);
			break;
			case 12:Enemy_012(x, z);
			break;
			case 18:Enemy_018(a);
			break;
			case 19:Enemy_019(x, z, a, b);
			break;
			case 20:Enemy_020(x, z, a, b);
			break;
			case 22:Enemy_022(x, z, a, b);
			break;
			case 23:Enemy_023(x, z, b);
			break;
			case 27:Enemy_027(x, y, z, a);
			break;
			case 28:Enemy_028(x, b);
			break;
			case 29:Enemy_028b(x, z, b);
			break;
			case 30:Enemy_030(a, z, b);
			break;
			case 37:Enemy_037S(x, y, z, a, b);
			break;
			case 38:
			Enemy_038(x, z, a);
			break;
			case 39:
			Enemy_037L(x, y, z, a, b);
			break;
			case 40:
			Enemy_040(x, z);
			break;
			case 43:
			// Column a picks the speed: 0 gives the faster kind 44.
			if(a == 0)Enemy_043R(true);
			else Enemy_043R(false);
			break;
			case 47:
			Enemy_047(x, z, a);
			break;
			case 49:
			Enemy_049(x, z);
			break;
			case 50:
			Enemy_050(x, z, a);
			break;
			case 53:
			// Always passes 1 as parts, whatever the row's columns say.
			Enemy_053(1);
			break;
			case 61:
			Enemy_061(a);
			break;
			}
			m_nArgPtr ++;
		}
		return false;
	}
	
	public void Enemy_027(int x, int y, int z, int mode){
		CChrObj obj = MakeEnemy(27, x, y, z);
		if(obj == null)return;
		
		obj.m_nWork1 = mode;
		obj.m_nWork2 = 20;
	}
	
	/**
	 * Resets scene, count and deaths together so the next phase sees count 0 and runs its setup.
	 */
	public void SetNextStage(){
		m_App.m_nStage ++;
		m_App.m_nSinScene = 0;
		m_App.m_nSinCount = 0;
		m_App.m_nSinDead = 0;
	}
	
	/**
	 * The table pointer is set only on the first call, and ArrangeEnemy runs in that same call, so
	 * rows timed 0 appear at once.
	 */
	public void ArrayStage(int index){
		if(m_App.m_nSinCount == 0){
			InitArrangeTable(index);
		}
		if(ArrangeEnemy()){
			SetNextStage();
			return;
		}
		m_App.m_nSinCount ++;
	}
	
	public void Monster_170(){
		if(m_App.m_nSinCount == 0){
			m_App.m_nSinDead = 0;
			Enemy_053(0);
		}else if(m_App.m_nSinDead != 0){
			SetNextStage();
			return;
		}
		m_App.m_nSinCount ++;
	}
	
	/**
	 * y is fixed at -300 and both work fields start at -1.
	 */
	public void Enemy_023(int x, int z, int color){
		CChrObj obj = MakeEnemy(23, x, -300, z);
		if(obj == null)return;
		
		obj.m_nWork1 = -1;
		obj.m_nWork2 = -1;
		
		obj.m_nColorR = color;
		obj.m_nColorG = 8;
	}
	
	public void Enemy_018(int color){
		CChrObj obj = MakeEnemy(18, 0, 0, 170);
		if(obj == null)return;
		obj.m_nColorR = color;
	}
	
	public void Enemy_061(int mode){

		CChrObj obj = MakeEnemy(61, 0, 0, 170);
		if(obj == null) return;
		obj.m_nWork2 = 14;
	}
	
	/**
	 * Picks a random angle 0 to 359 and a jitter of -25 to 24 in x and z, adds the table entry for
	 * the angle times 16, and faces the opposite way: deg 30 gives m_nWork1 = 210.
	 */
	public void Enemy_043R(boolean speedup){
		int deg = (int)(Math.random() * 360);
		int x = (int)(Math.random() * 50) - 25;
		int z = (int)(Math.random() * 50) - 25;
		x = x + m_App.m_anSinTable[deg] * 16;
		z = z + m_App.m_anCosTable[deg] * 16;
		int no = 43;
		if(speedup)no = 44;
		CChrObj obj = MakeEnemy(no, x, 0, z);
		if(obj == null) return;
		
		obj.m_nWork1 = (deg + 180) % 360;
		obj.m_nColorR = 0;
		if(speedup)obj.m_nColorR = 3;
	}
	
	/**
	 * Counts ten calls, then draws the blocking clear screen and advances m_nStage.
	 */
	public void StageClear(boolean bStaff){
		if(m_App.m_nSinCount == 10){
			DrawStageClear(bStaff);
			m_App.m_nStage ++;
		}else{
			m_App.m_nSinCount ++;
		}
	}
	
	/**
	 * Coin flip: x 100 to 149 with speed -1, or x -100 to -149 with speed 1, so the speed sign is
	 * always opposite to the side.
	 */
	public void Enemy_19R(int nColor){
		if((int)(Math.random() * 2) == 0){
			Enemy_019((int)(Math.random() * 50) + 100, 260, -1, nColor);
		}else{
			Enemy_019(- (int)(Math.random() * 50) - 100, 260, 1, nColor);
		}
	}
	
	/**
	 * Builds a body of kind 34 and three parts, all tied to the body's work number, which is also
	 * kept in m_nSinWork1. The two kind-35 parts differ in pattern, m_nWork1 (270 or 90) and the
	 * USER flag on the second.
	 */
	public void Monster_120(){
		if(m_App.m_nSinCount == 0){
			m_App.m_nSinDead = 0;
			
			CChrObj obj = m_App.GetWork(34);
			if(obj == null)return;
			obj.m_nPat = 22;
			obj.SetPos(0, -80, 300);
			m_App.CalcDispPos(obj);
			obj.m_nWork2 = 30;
			m_App.m_nSinWork1 = obj.m_nWorkNo;
			
			CChrObj obj2 = m_App.GetWork(36);
			if(obj2 == null)return;
			obj2.SetPos(0, -40, 240);
			m_App.CalcDispPos(obj2);
			obj2.m_nParts = obj.m_nWorkNo;
			
			CChrObj obj3 = m_App.GetWork(35);
			if(obj3 == null)return;
			obj3.SetPos(0, -40, 240);
			m_App.CalcDispPos(obj3);
			obj3.m_nPat = 61;
			obj3.m_nWork1 = 270;
			obj3.m_nParts = obj.m_nWorkNo;
			
			CChrObj obj4 = m_App.GetWork(35);
			if(obj4 == null)return;
			obj4.SetPos(0, -40, 240);
			m_App.CalcDispPos(obj4);
			obj4.SetFlag(USER);
			obj4.m_nPat = 57;
			obj4.m_nWork1 = 90;
			obj4.m_nParts = obj.m_nWorkNo;
			
		}
		
		if(m_App.m_nSinDead != 0){
			SetNextStage();
			return;
		}
		
		m_App.m_nSinCount ++;
	}
	
	/**
	 * Spawns kind 11, not 12, at y = 0 with m_nMovCount starting at 1.
	 */
	public void Enemy_012(int x, int z){
		CChrObj obj = MakeEnemy(11, x, 0, z);
		if(obj == null) return;
		
		obj.m_nMovCount = 1;
		obj.m_nWork2 = 24;
	}
	
	/**
	 * Scene 0 spawns body kind 15 with a kind-12 part tied to it; only scenes 0 and 16 act, and
	 * other scenes just count.
	 */
	public void Monster_100(){
		switch(m_App.m_nSinScene){
		case 0:
			CChrObj obj = MakeEnemy(15, 0, -210, -400);
			if(obj == null)return;
			int no = obj.m_nWorkNo;
			
			CChrObj obj2 = MakeEnemy(12, 0, -210, -400);
			if(obj2 == null)return;
			obj2.m_nParts = no;
			
			m_App.m_nSinScene ++;
		break;
		case 16:
		// Every nInterval calls a kind-10 object is placed at the next of eight points, index
		// (count / interval) & 7; for example interval 10 and count 30 give index 3, which is (28,
		// -28).
		int anXPos[] = {0, 28, 40, 28, 0, -26, -40, -28};
		int anZPos[] = {40, 28, 0, -28, -40, -28, 0, 40};
		int nInterval = 10;
		if(m_App.GAMEMODE_EASY)nInterval = 20;
		if(m_App.m_nSinCount % nInterval == 0){
			CChrObj obj3 = m_App.GetWork(10);
			if(obj3 == null)return;
			obj3.SetPos(anXPos[(m_App.m_nSinCount / nInterval) & 0x7], -250, anZPos[(m_App.m_nSinCount / nInterval) & 0x7]);
		}
		break;
		}
		m_App.m_nSinCount ++;
		return;
	}
	
	/**
	 * Columns are movcount, pattern, colorR, colorG, hit and flag. Rows 1 and 5 carry 512 (USER)
	 * and are left out in easy mode, leaving 6 parts of kind 41.
	 */
	public void Monster_130(){
		int anPartTable[][] = {
			//{movcount, pattern, colorr, colorg, hit, flag},
			{3, 17, 0, 0, 28, 0},
			{4, 3, 75, 50, 28, 512},
			{3, 17, 0, 0, 28, 0},
			{0, 16, 75, 50, 32, 0},
			
			{2, 17, 70, 50, 28, 0},
			{4, 3, 100, 50, 28, 512},
			{2, 17, 95, 50, 28, 0},
			{0, 16, 100, 50, 32, 0},
		};
		
		if(m_App.m_nSinCount == 0){
			int nWorkNo0 = -1;
			int nWorkNo2 = -1;
			
			for(int i = 0; i < 8; i++){
				if(m_App.GAMEMODE_EASY && (i == 1 || i == 5))continue;
				CChrObj obj = MakeEnemy(41, 0, -300, 0);
				if(obj == null)return;
				
				// Staggers the parts with m_nWork2 = 0, 20, ... 140.
				obj.m_nWork2 = (i * 20);
				obj.m_nMovCount = anPartTable[i][0];
				obj.m_nPat = anPartTable[i][1];
				obj.m_nColorR = anPartTable[i][2];
				obj.m_nColorG = anPartTable[i][3];
				obj.m_nHit = anPartTable[i][4];
				obj.SetFlag(anPartTable[i][5]);
				
				// Part 4 keeps part 0's work number in m_nColorB and part 6 keeps part 2's, so
				// parts 0 and 2 must be created first.
				if(i == 0)nWorkNo0 = obj.m_nWorkNo;
				else if(i == 2)nWorkNo2 = obj.m_nWorkNo;
				else if(i == 4)obj.m_nColorB = nWorkNo0;
				else if(i == 6)obj.m_nColorB = nWorkNo2;
			}
		}else{
			int nLeft = 8;
			if(m_App.GAMEMODE_EASY)nLeft = 6;
			// Needs an exact match with the number of parts built, 8 or 6 in easy mode.
			if(m_App.m_nSinDead == nLeft){
				SetNextStage();
				return;
			}
		}
		
		m_App.m_nSinCount ++;
	}
	
	public void Enemy_019(int x, int z, int speed, int color){
		CChrObj obj = MakeEnemy(19, x, 0, z);
		if(obj == null)return;
		
		obj.m_nWork2 = speed;
		obj.m_nColorR = color;
	}
	
	public void InitArrangeTable(int nPtr){
		m_nArgPtr = nPtr;
		return;
	}

	public void Enemy_040(int x, int z){
		CChrObj obj = MakeEnemy(40, x, -20, z);
		if(obj == null)return;
		// Colour comes from the position shifted left 4, i.e. times 16: x 10 and z 200 give 160
		// and 3200.
		obj.SetColor(obj.m_Pos.m_nXPos << 4, 0, obj.m_Pos.m_nZPos << 4);
		obj.m_nWork1 = 180;
		obj.m_nWork2 = 17;
		obj.m_nColorR = -1;
		obj.SetFlag(NO_FRAME);
	}
	
	/**
	 * Spawns kind 46 through GetWork directly, the same steps as MakeEnemy.
	 */
	public void Enemy_049(int x, int z){
		CChrObj objF = m_App.GetWork(46);
		if(objF==null)return;
		objF.SetPos(x, 0, z);
		m_App.CalcDispPos(objF);
		objF.m_nMovCount = 7;
		objF.m_nWork1 = 180;
		objF.m_nYr = 180;
	}
	
	public void Enemy_028b(int x, int z, int mode){
		CChrObj obj = MakeEnemy(28, x, -468, z);
		if(obj == null) return;
		
		obj.SetFlag(USER);
		obj.m_nPat = 51;
		obj.m_nWork2 = 25;
		obj.m_nColorR = mode;
		obj.m_nXr = 90;
	}
	
	/**
	 * Advances on the call where the count equals time, so StageWait(50) takes 51 calls.
	 */
	public void StageWait(int time){
		if(m_App.m_nSinCount == time){
			SetNextStage();
			return;
		}
		m_App.m_nSinCount ++;
	}
	
	public void Enemy_050(int x, int z, int deg){
		CChrObj obj = MakeEnemy(50, x, 0, z);
		if(obj == null)return;
		obj.m_nWork1 = deg;
		obj.m_nYr = deg;
		obj.m_nColorR = 50;
	}
	
	/**
	 * Body kind 58 with a kind-59 part tied to it; ends after 10 or more deaths.
	 */
	public void Monster_190(){
		if(m_App.m_nSinCount == 0){
			m_App.m_nSinDead = 0;
			m_App.m_nSinWork1 = 0;
			
			CChrObj obj = MakeEnemy(58, 0, -200, 0);
			if(obj == null)return;
			obj.m_nColorR = 0;
			
			CChrObj obj2 = MakeEnemy(59, 0, -200, 0);
			if(obj2 == null)return;
			obj2.m_nParts = obj.m_nWorkNo;
			obj2.m_nColorR = 0;
			obj2.m_nWork1 = 180;
		}else if(m_App.m_nSinDead >= 10){
			SetNextStage();
			return;
		}
		m_App.m_nSinCount ++;
	}
	
	/**
	 * Body kind 62 with two kind-63 parts tied to it; the second gets pattern 54 and the USER
	 * flag.
	 */
	public void Enemy_062(){
		CChrObj obj = MakeEnemy(62, 0, 0, 190);
		if(obj == null) return;
		obj.m_nWork2 = 15;
		
		CChrObj obj2 = MakeEnemy(63, 0, 10, 190);
		if(obj2 == null) return;
		obj2.m_nParts = obj.m_nWorkNo;
		
		CChrObj obj3 = MakeEnemy(63, 0, 10, 190);
		if(obj3 == null) return;
		obj3.SetFlag(USER);
		obj3.m_nPat = 54;
		obj3.m_nParts = obj.m_nWorkNo;
	}
	
	public void Enemy_047(int x, int z, int deg){
		CChrObj obj = MakeEnemy(47, x, 10, z);
		if(obj == null)return;
		obj.m_nWork1 = deg;
		obj.m_nYr = deg;
	}
	
	/**
	 * color goes into the movement vector's x, with z movement 130, and the score is 20.
	 */
	public void Enemy_037L(int x, int y, int z, int speedz, int color){
		CChrObj obj = MakeEnemy(37, x, y, z);
		if(obj == null)return;
		obj.SetFlag(USER);
		obj.m_nColorG = - 3;
		obj.m_nWork2 = 45;
		obj.m_Mov.m_nXPos = color;
		obj.m_Mov.m_nYPos = 0;
		obj.m_Mov.m_nZPos = 130;
		obj.m_nScore = 20;
	}
	
	/**
	 * Scene 0 builds a kind-24 body and four kind-25 parts with m_nWork1 of 0, 24, 48 and 72, then
	 * adds kind-26 objects tied to those parts.
	 */
	public void Monster_110(boolean bBoss){
		if(m_App.m_nSinScene == 0){
			m_App.m_nSinDead = 0;
			m_App.m_nSinWork1 = 0;
			int anPart[] = new int[4];
			
			CChrObj obj = MakeEnemy(24, 0, 0, 200);
			if(obj == null) return;
			int nWorkNo = obj.m_nWorkNo;
			obj.m_nMovCount = 22;
			obj.m_nWork2 = 80;
			
			for(int i = 0; i < 4; i++){
				CChrObj obj2 = MakeEnemy(25, 0, 0, 200);
				if(obj2 == null) return;
				anPart[i] = obj2.m_nWorkNo;
				obj2.m_nWork1 = (i * 24);
				obj2.m_nWork2 = nWorkNo;
			}
			
			int d = 0;
			while(true){
				if(bBoss){
					for(int c = 0; c < 4; c++){
						CChrObj obj3 = MakeEnemy(26, 0, 0, 200);
						if(obj3 == null) return;
						// Boss mode adds four per part, offset by 12 on odd parts: part 1 with c =
						// 2 gives 62.
						obj3.m_nWork1 = (c * 25 + (d & 1) * 12);
						obj3.m_nWork2 = anPart[d];
					}
				}else{
					// Normal mode adds one per part with d * 25, and none at all in easy mode.
					if(m_App.GAMEMODE_EASY)break;
					CChrObj obj3 = MakeEnemy(26, 0, 0, 200);
					if(obj3 == null) return;
					obj3.m_nWork1 = (d * 25);
					obj3.m_nWork2 = anPart[d];
				}
				if(d == 3)break;
				d++;
			}
			m_App.m_nSinScene ++;
		}else{
			// After 40 deaths it waits 72 more calls before moving on.
			if(m_App.m_nSinDead >= 40){
				m_App.m_nSinWork1 ++;
				if(m_App.m_nSinWork1 >= 72){
					SetNextStage();
					return;
				}
			}
		}
		if(!m_App.GAMEMODE_EASY && m_App.m_nSinDead < 40){
			// Outside easy mode, and while fewer than 40 have died, a kind-19 enemy appears every
			// 32 calls, when the low five bits of the count are 0.
			if((m_App.m_nSinCount & 0x1f) == 0)Enemy_19R(8);
		}
		
		m_App.m_nSinCount ++;
	}
	
	/**
	 * Returns null when GetWork does, and callers stop setting up in that case.
	 */
	public CChrObj MakeEnemy(int kind, int x, int y, int z){
		CChrObj obj = m_App.GetWork(kind);
		if(obj == null)return null;
		obj.SetPos(x, y, z);
		m_App.CalcDispPos(obj);
		return obj;
	}
	
	/**
	 * Stops all sounds on every call. The text value follows the count from 0 to 59, is -1 from
	 * 60, and the phase ends at 70.
	 */
	public void StageText(){
		m_App.StopAllSound();
		if(m_App.m_nSinCount < 60){
			m_App.m_nStageText = m_App.m_nSinCount;
		}else{
			m_App.m_nStageText = -1;
		}
		if(m_App.m_nSinCount >= 70){
			SetNextStage();
			m_App.m_nStageText = -1;
			return;
		}
		m_App.m_nSinCount ++;
	}
	
	/**
	 * Body kind 45 with two SLOW kind-46 parts at x = +20 and -20; the second is turned by m_nZr =
	 * 180.
	 */
	public void Monster_140(){
		if(m_App.m_nSinCount == 0){
			m_App.m_nSinDead = 0;
			m_App.m_nSinWork1 = 0;
			
			CChrObj objB = MakeEnemy(45, 0, 0, 200);
			if(objB == null)return;
			objB.m_nWork1 = 180;
			objB.m_nWork2 = 18;
			objB.m_nYr = 180;
			objB.SetColor(0, 0, 0);
			int nParts = objB.m_nWorkNo;
			
			CChrObj objT1 = MakeEnemy(46, 20, -20, 200);
			if(objT1 == null)return;
			objT1.SetFlag(SLOW);
			objT1.m_nMovCount = 3;
			objT1.m_nWork2 = 18;
			objT1.m_nPat = 34;
			objT1.m_nParts = nParts;
			
			CChrObj objT2 = MakeEnemy(46, -20, -20, 200);
			if(objT2 == null)return;
			objT2.SetFlag(SLOW);
			objT2.m_nMovCount = 3;
			objT2.m_nWork2 = 18;
			objT2.m_nPat = 34;
			objT2.m_nParts = nParts;
			objT2.m_nZr = 180;
		}else if(m_App.m_nSinDead != 0){
			SetNextStage();
			return;
		}
		m_App.m_nSinCount ++;
	}
	
	public void Enemy_028(int x, int color){
		CChrObj obj = MakeEnemy(28, x, 0, 160);
		if(obj == null)return;
		
		obj.m_nWork2 = 26;
		obj.m_nColorR = color;
	}
	
	/**
	 * Resets both work counters. The parts argument goes on the first object, and the second, with
	 * pattern 48 and USER, is tied to the first.
	 */
	public void Enemy_053(int parts){
		CChrObj obj2 = MakeEnemy(53, 0, 0, 250);
		if(obj2 == null)return;
		obj2.SetColor(0, 0, 0);
		m_App.m_nSinWork1 = 0;
		m_App.m_nSinWork2 = 0;
		obj2.m_nParts = parts;
		
		CChrObj objX = MakeEnemy(53, 0, -5, 250);
		if(objX == null)return;
		objX.m_nPat = 48;
		objX.m_nParts = obj2.m_nWorkNo;
		objX.SetFlag(USER);
	}
	
	/**
	 * Draws every eighth row per pass, starting one row higher each pass, so eight passes cover
	 * every row; pass 0 draws SCR_HEIGHT - 1, SCR_HEIGHT - 9, and so on.
	 */
	public void ClearDisplay(){
		Graphics gr = m_App.m_OffsGraph;
		gr.setColor(new Color(240, 240, 240));
		for(int i = 0; i < 8; i++){
			for(int z = R_stream.SCR_HEIGHT - 1 - i; z >= 0; z -= 8){
				gr.drawLine(0, z, R_stream.SCR_WIDTH - 1, z);
			}
			m_App.WaitRepaint(20);
		}
			
		m_App.Wait(200);
	}
	
	/**
	 * Stage 1 waits 50 calls and returns true only on the call that moves to stage 2. After that
	 * it runs the boss chosen by m_nBossPrac and returns false; a finished boss shows up as
	 * m_nStage going up through SetNextStage.
	 */
	public boolean DoBossScenario(){
		if(m_App.m_nStage == 1){
			StageWait(50);
			if(m_App.m_nStage == 2)return true;
			else return false;
		}
		
		switch(m_App.m_nBossPrac){
		case 0:Monster_160();
		break;
		case 1:Monster_020();
		break;
		case 2:Monster_190();
		break;
		case 3:Monster_170();
		break;
		case 4:Monster_150();
		break;
		case 5:Monster_140();
		break;
		case 6:Monster_110(false);
		break;
		case 7:Monster_100();
		break;
		case 8:Monster_200();
		break;
		case 9:Monster_130();
		break;
		case 10:Monster_180();
		break;
		}
		return false;
	}
	
	/**
	 * Kind 62 and its parts come from Enemy_062; ends after 10 or more deaths.
	 */
	public void Monster_200(){
		if(m_App.m_nSinCount == 0){
			m_App.m_nSinDead = 0;
			
			Enemy_062();
		}else if(m_App.m_nSinDead >= 10){
			SetNextStage();
			return;
		}
		m_App.m_nSinCount ++;
	}
	
	/**
	 * Fades in the clear text, shows a life icon per remaining player and one bomb icon if there
	 * are any bombs, then prints the bonus and adds it to the score.
	 */
	public void DrawStageClear(boolean bStaff){
		ClearDisplay();
		
		m_Game.InitFrameBack();
		m_App.StopAllSound();
		
		Color coText = new Color(240 ,240, 240);
		int r;
		for(r = 240; r >= 0; r -= 8){
			Color coBack = new Color(r, r, r);
			m_App.m_OffsGraph.setColor(coBack);
			m_App.m_OffsGraph.fillRect(0, 0, R_stream.SCR_WIDTH, R_stream.SCR_HEIGHT);
			
			m_App.DrawFontC(R_stream.CENTER_X, 128, "ＳＴＡＧＥ　ＣＬＥＡＲ", 32, coText);
			m_App.DrawFontC(R_stream.CENTER_X, 224, "ＢＯＮＵＳ", 32, coText);
			
			m_App.WaitRepaint(20);
		}

		m_Game.DrawScore();
		
		int rest = m_App.m_nRestPlayer;
		rest += m_App.m_nBomb;
		int x = 64;
		
		for(int i = 0; i < m_App.m_nRestPlayer; i++){
			m_App.m_OffsGraph.drawImage(m_App.m_aImage[0], x, 292, m_App);
			x += 32;
			m_App.PlayEffect(R_stream.EFC_SCORE);
			m_App.WaitRepaint(100);
		}
		
		if(m_App.m_nBomb != 0){
			m_App.m_OffsGraph.drawImage(m_App.m_aImage[1], x, 292, m_App);
			m_App.PlayEffect(R_stream.EFC_SCORE);
			m_App.WaitRepaint(100);
		}
		
		m_App.DrawFontC(240 + 80, 336, "×　１００００", 32, coText);
		m_App.PlayEffect(R_stream.EFC_SCORE);
		m_App.WaitRepaint(100);
	 
		String strTempBuf = "＝　"; 
		
		// rest must be from 0 to 9 to index the digit table.
		strTempBuf += m_astrZenSuji[rest]; 
		strTempBuf += "００００";
		m_App.DrawFontC(240 + 80, 400, strTempBuf, 32, coText);
		m_App.PlayEffect(R_stream.EFC_SCORE);
		m_App.WaitRepaint(100);
		
		m_Game.DrawScore();
		m_App.WaitRepaint(2000);
		
		for(int i = 0; i < rest * 100; i++){
			m_App.m_OffsGraph.setColor(Color.black);
			m_App.m_OffsGraph.fillRect(0, 8, R_stream.SCR_WIDTH, 20);
			m_App.Wait(3);
			// A true result repaints the whole screen; otherwise only the 20-pixel score strip is
			// cleared, redrawn and repainted.
			if(m_App.AddScore(1)){
				m_Game.DrawScore();
				m_App.repaint();
			}
			else{
				m_App.m_OffsGraph.setColor(Color.black);
				m_App.m_OffsGraph.fillRect(0, 8, R_stream.SCR_WIDTH, 20);
				m_Game.DrawScore();
				m_App.repaint(0, 8, R_stream.SCR_WIDTH, 20);
			}
			m_App.Wait(3);
		}
		
		// Moves the game stage on and runs StageInit before the staff roll, which is shown only
		// when bStaff is set.
		m_App.m_nGameStage ++;
		
		m_App.Wait(4000);
		m_App.StageInit();
		
		if(bStaff){
			DrawStaffRoll();
		}
	}
	
	/**
	 * Body kind 55; outside easy mode two kind-56 parts at x = -120 and 120 are tied to it, their
	 * work numbers kept in m_nSinWork1 and m_nSinWork2, and only the second is USER.
	 */
	public void Monster_180(){
		if(m_App.m_nSinCount == 0){
			m_App.m_nSinDead = 0;
			
			CChrObj obj = MakeEnemy(55, 0, -20, 180);
			if(obj == null)return;
			obj.SetColor(-1, 0, obj.m_Pos.m_nZPos << 4);
			obj.m_nWork1 = 180;
			obj.m_nWork2 = 17;
			obj.SetFlag(NO_FRAME);
			
			if(!m_App.GAMEMODE_EASY){
				CChrObj objA = MakeEnemy(56, -120, 0, 200);
				if(objA == null)return;
				m_App.m_nSinWork1 = objA.m_nWorkNo;
				objA.m_nParts = obj.m_nWorkNo;
				objA.m_nWork2 = 24;
				
				CChrObj objB = MakeEnemy(56, 120, 0, 200);
				if(objB == null)return;
				m_App.m_nSinWork2 = objB.m_nWorkNo;
				objB.m_nParts = obj.m_nWorkNo;
				objB.m_nWork2 = 24;
				objB.SetFlag(USER);
			}
		}else if(m_App.m_nSinDead >= 10){
			SetNextStage();
			return;
		}
		m_App.m_nSinCount ++;
	}
	
	/**
	 * Builds a normal Enemy_020, then marks it USER with pattern 55 and a score of 3.
	 */
	public void Enemy_022(int x, int z, int dir, int color){
		CChrObj obj = Enemy_020(x, z, dir, color); 
		if(obj != null){
			obj.SetFlag(USER);
			obj.m_nPat = 55;
			obj.m_nScore = 3;
		}
	}
	
	/**
	 * Ends after 400 calls or on the first death.
	 */
	public void Monster_150(){
		if(m_App.m_nSinCount == 0){
			m_App.m_nSinDead = 0;
			m_App.m_nSinWork1 = 0;
			
			CChrObj objB = m_App.GetWork(48);
			if(objB==null)return;
			objB.SetPos(0, 10, 200);
			m_App.CalcDispPos(objB);
			objB.m_nWork1 = 180;
			objB.m_nYr = 180;
			objB.m_nWork2 = 22;
		}else if(m_App.m_nSinCount >= 400 || m_App.m_nSinDead!=0){
			SetNextStage();
			return;
		}
		m_App.m_nSinCount ++;
	}
	
	public CChrObj Enemy_020(int x, int z, int dir, int color){
		CChrObj obj = MakeEnemy(20, x, 0, z);
		if(obj == null) return null;
		
		obj.m_nWork2 = dir;
		obj.m_nColorR = color;
		// Only dir == 1 gives 90; any other value gives 270.
		if(dir == 1){
			obj.m_nYr = 90;
		}else{
			obj.m_nYr = 270;
		}
		return obj;
	}
	
	public void Enemy_038(int x, int z, int deg){
		CChrObj obj = MakeEnemy(38, x, 10, z);
		if(obj == null)return;
		// Colour comes from the position times 16, as in Enemy_040.
		obj.SetColor(obj.m_Pos.m_nXPos << 4, 0, obj.m_Pos.m_nZPos << 4);
		obj.m_nWork1 = deg;
		obj.m_nWork2 = 12;
		// Turned half way round from deg, e.g. 90 gives 270.
		obj.m_nYr = (deg + 180) % 360;
	}
}
