/*
 * Drives the title screen, the boss-practice list, the game-over and continue prompts, and online
 * score posting, all painted onto m_App's off-screen graphics. Main switches between the two-item
 * title menu (Mouse) and the twelve-item practice list (BossPractice), and writes the chosen mode
 * into m_App's fields before it returns. Both menu loops share m_nCursor and one pattern: keys
 * move the cursor only while the mouse is still, a moved mouse overrides them, and a click or
 * space confirms only an item already highlighted. GameOver chains InputScore and RectScore, which
 * escapes the name with ReplaceCGI and posts it through CioCGI, retrying until a post succeeds or
 * input is cancelled.
 */
import java.awt.Color;

class CTitle
{
	/**
	 * Hit box for title item 0 in CheckMousePos: x 108 to 339, y 232 to 279.
	 */
	static final int	PRAC_X = 108;
	static final int	PRAC_Y = 232;
	static final int	PRAC_W = 232;
	static final int	PRAC_H = 48;
	/**
	 * Hit box for title item 1 in CheckMousePos; its x range also bounds the practice list in
	 * CheckMousePos_BP.
	 */
	static final int	EASY_X = 124;
	static final int	EASY_Y = 272;
	static final int	EASY_W = 200;
	static final int	EASY_H = 48;
	static final int	NORM_X = 200;
	static final int	NORM_Y = 224;
	static final int	NORM_W = 400;
	static final int	NORM_H = 256;

	/**
	 * Entry count of m_astrSelect; the last entry, index 11, leads back to the title, and Main
	 * tests for that number.
	 */
	static final int	MAX_PRACTICE = 12;
	/**
	 * Labels drawn by DrawCursor, indexed by the value Mouse returns.
	 */
	public String[]		m_astrMode   = {"[ゲームスタート]"
							,		"[ボス練習]"
								};
	/**
	 * Labels of the practice list; the index is what BossPractice returns and Main stores in
	 * m_nBossPrac.
	 */
	public String[]		m_astrSelect = {"ＳＴＡＧＥ１　ボス"	// 0
							,		"ＳＴＡＧＥ２　中ボス"	// 1
							,		"ＳＴＡＧＥ２　ボス"	// 2
							,		"ＳＴＡＧＥ３　ボス"	// 3
							,		"ＳＴＡＧＥ４　中ボス"	// 4
							,		"ＳＴＡＧＥ４　ボス"	// 5
							,		"ＳＴＡＧＥ５　中ボス"	// 6
							,		"ＳＴＡＧＥ５　ボス"	// 7
							,		"ＳＴＡＧＥ６　中ボス１"// 8
							,		"ＳＴＡＧＥ６　中ボス２"// 9
							,		"ＳＴＡＧＥ６　ボス"	// 10
							,		"タイトルに戻る"		// 11
								};
	public R_stream		m_App;
	public int			m_nCursor;	//	現在のカーソル位置
	/**
	 * Number of characters among the first 8 that ReplaceCGI expanded. RectScore adds it to the
	 * 8-character name limit.
	 */
	public int			m_nAddLength;

	CTitle(R_stream App)
	{
		m_App = App;
	}

	public String ReplaceCGI(String strEdit)
	{
		m_nAddLength = 0;

		String strNew = "";
		int nLength = strEdit.length();

		for (int i = 0; i < nLength; i++)
		{
			String strTmp;

			strTmp = strEdit.substring(i, i+1);
			if (strTmp.equals("*"))
			{
				strNew += "**";
				if (i < 8) m_nAddLength++;
			}
			else if (strTmp.equals("\uff5e"))
			{
				strNew += "*-";
				if (i < 8) m_nAddLength++;
			}
			else
			{
				strNew += strTmp;
			}
		}
		return strNew;
	}

	public void DrawTitle()
	{
		m_App.m_OffsGraph.setColor(Color.black);
		m_App.m_OffsGraph.fillRect(0, 0, R_stream.SCR_WIDTH, R_stream.SCR_HEIGHT);

		m_App.m_OffsGraph.drawImage(m_App.m_aImage[5], 24, 80, m_App);

		// CONTINUE_MODE is tested first, so when both flags are set only its label is shown.
		if (m_App.CONTINUE_MODE)
		{
			m_App.DrawFontC(328, 160, "コンティニュー付バージョン", 
									16, Color.white);
		}
		else if (m_App.GAMEMODE_EASY)
		{
			m_App.DrawFontC(328, 160, "簡単バージョン！", 
									16, Color.white);
		}

		m_App.DrawFontC(R_stream.CENTER_X, 408, m_App.m_strCopyRight, 16, Color.white);

		DrawCursor(0, Color.cyan);
		DrawCursor(1, Color.white);
		DrawSoundMode();
		m_App.WaitRepaint(30);
	}
	public void DrawScoreError()
	{
		DrawBack();
		m_App.DrawFontC(R_stream.CENTER_X, 200, "通信に失敗しました。",
								24, Color.white);
		m_App.DrawFontC(R_stream.CENTER_X, 248, "インターネットに接続してください。",
								20, Color.white);
	}
	/**
	 * Shows one of three messages: out of ranking when nRank is -1 or at least MAX_RANKING,
	 * "position unchanged" when the server's returned score differs from m_nScore, and
	 * congratulations otherwise. The rank is zero-based, so 0 is printed as 1.
	 */
	public void DrawRanking(int nRank, CioCGI cgi)
	{
		m_App.m_OffsGraph.setColor(Color.black);
		m_App.m_OffsGraph.fillRect(0, 0, R_stream.SCR_WIDTH, R_stream.SCR_HEIGHT);
		if ((nRank == -1) || (nRank >= R_stream.MAX_RANKING))
		{
			m_App.DrawFontC(R_stream.CENTER_X, 200, "残念！", 24, Color.white);
			m_App.DrawFontC(R_stream.CENTER_X, 248, "ランキング外でした！", 24, Color.white);
		}
		else if (cgi.GetScore() != m_App.m_nScore)
		{
			m_App.DrawFontC(R_stream.CENTER_X, 160, "あなたの順位は", 24, Color.white);
			String strTmp = "" + (nRank+1);
			strTmp += "位のままです。";
			m_App.DrawFontC(R_stream.CENTER_X, 200, strTmp, 24, Color.white);
		}
		else
		{
			m_App.DrawFontC(R_stream.CENTER_X, 160, "あなたの順位は", 24, Color.white);
			String strTmp = "" + (nRank+1);
			strTmp += "位でした！";
			m_App.DrawFontC(R_stream.CENTER_X, 200, strTmp, 24, Color.white);
			m_App.DrawFontC(R_stream.CENTER_X, 240, "おめでとうございます！", 24, Color.white);
		}
		m_App.DrawFontC(R_stream.CENTER_X, 380, "マウスクリックしてね", 16, Color.white);
	}
	/**
	 * Returns true only after a successful post and a click on the ranking screen; false sends
	 * GameOver back to InputScore.
	 */
	public boolean RectScore()
	{
		CioCGI cgi = new CioCGI(m_App.getDocumentBase());
		String	strTmp= ReplaceCGI(m_App.m_TextName.getText());
		char[] astrScore = strTmp.toCharArray();
		int nLength = strTmp.length();

		// Cuts the name at its first line break: once nLength becomes i, the loop ends. For
		// example "ab\ncd" keeps length 2.
		for (int i = 0; i < nLength; i++)
		{
			if ((astrScore[i] == '\n') || (astrScore[i] == '\r'))
			{
				nLength = i;
			}
		}
		// An empty name, or one that starts with a line break, shows the error and returns false,
		// so the player is prompted again.
		if (nLength == 0)
		{
			DrawNameError();
			return false;
		}
		// Caps the name at 8 characters plus one per escape among them. With one escape the limit
		// is 9.
		if (nLength > 8+m_nAddLength) nLength =8+m_nAddLength;
		strTmp = new String(astrScore, 0, nLength);
		if (strTmp.length() == 0) strTmp = "－名無しさん－";

		m_App.DrawFontC(R_stream.CENTER_X, 312, "－　接続中です　－", 16, Color.white);
		m_App.WaitRepaint(200);
		// Mode sent to the server: 0 for the easy build, 1 otherwise.
		int nMode = 0;
		if (!m_App.GAMEMODE_EASY) nMode = 1;

		// On failure, shows the connection error and waits for a click before returning false.
		if (!cgi.AddScore(m_App.m_nScore, m_App.m_nStage, strTmp, nMode))
		{
			DrawScoreError();
			m_App.WaitRepaint(100);
			m_App.WaitMouseClick();
			return false;
		}
		DrawRanking(cgi.GetRank(), cgi);

		m_App.WaitRepaint(100);
		m_App.WaitMouseClick();
		return true;
	}
	public void DrawNameError()
	{
		DrawBack();
		m_App.DrawFontC(R_stream.CENTER_X, 120, "名前がありません",
								24, Color.white);
		m_App.DrawFontC(R_stream.CENTER_X, 180, "このままでは登録できません",
								24, Color.white);
	}

	/**
	 * Both flags are cleared before the panel opens, so an earlier press can't end this wait. The
	 * loop then polls until one is set, and submit wins if both are set.
	 */
	public boolean InputScore()
	{
		m_App.m_bSubmit = false;
		m_App.m_bCancel = false;
		m_App.ShowPanel();
		m_App.WaitRepaint(200);

		while (true)
		{
			if (m_App.m_bSubmit)
			{
				m_App.HidePanel();
				return true;
			}
			else if (m_App.m_bCancel)
			{
				m_App.HidePanel();
				return false;
			}
			m_App.WaitRepaint(20);
		}
	}
	public void DrawBack()
	{
		m_App.m_OffsGraph.setColor(Color.black);
		m_App.m_OffsGraph.fillRect(0, 0, R_stream.SCR_WIDTH, R_stream.SCR_HEIGHT);
	}

	/**
	 * The score is shown with "00" appended, so a stored 123 displays as 12300.
	 */
	public void GameOver()
	{
		m_App.StopAllSound();
		m_App.m_OffsGraph.setColor(Color.black);
		m_App.m_OffsGraph.fillRect(0, 0, R_stream.SCR_WIDTH, R_stream.SCR_HEIGHT);

		m_App.DrawFontC(R_stream.CENTER_X, 192, "ＧＡＭＥ　ＯＶＥＲ",
									32, Color.white);
		m_App.DrawFontC(R_stream.CENTER_X, 256, "ＳＣＯＲＥ", 24, Color.white);
		String	strTmp = "" + m_App.m_nScore;
		strTmp += "00";
		m_App.DrawFontC(R_stream.CENTER_X, 288, strTmp, 24, Color.white);
		m_App.WaitRepaint(100);

		// Boss practice and the continue build skip posting and only pause.
		if (m_App.m_bBossPrac || m_App.CONTINUE_MODE)
		{	// ボス練習・コンティニュー付バージョンはスコア投稿なし
			m_App.Wait(500);
		}
		else
		{	// ネットにスコアを投稿
			while (true)
			{
				if (!InputScore())
				{	// キャンセルされた
					return;
				}
				if (RectScore())
				{	// 投稿に成功したら抜ける
					break;
				}
			}
		}
		// After the score screen, returns when m_nKeySpace, m_nKeyShift or m_nMouseLeft equals 1.
		while (m_App.m_nKeySpace != 1)
		{
			if (m_App.m_nKeyShift == 1) return;
			if (m_App.m_nMouseLeft == 1) return;
			m_App.Wait(30);
		}
	}

	/**
	 * Returns false at once in boss practice. Otherwise it returns true when m_nKeySpace becomes 1
	 * and false when m_nKeyShift becomes 1.
	 */
	public boolean Continue()
	{
		if (m_App.m_bBossPrac)
		{	// ボス練習
			return false;
		}
		m_App.Wait(200);
		// Each label is drawn in black one pixel above and below, then in white on top, giving a
		// dark outline.
		m_App.DrawFontC(R_stream.CENTER_X, 179, 
			"Ｚ：コンティニュー", 24, Color.black);
		m_App.DrawFontC(R_stream.CENTER_X, 181, 
			"Ｚ：コンティニュー", 24, Color.black);
		m_App.DrawFontC(R_stream.CENTER_X, 180, 
			"Ｚ：コンティニュー", 24, Color.white);

		m_App.DrawFontC(R_stream.CENTER_X, 239, 
			"Ｘ：タイトルに戻る", 24, Color.black);
		m_App.DrawFontC(R_stream.CENTER_X, 241, 
			"Ｘ：タイトルに戻る", 24, Color.black);
		m_App.DrawFontC(R_stream.CENTER_X, 240, 
			"Ｘ：タイトルに戻る", 24, Color.white);
		m_App.WaitRepaint(100);
		m_App.DontTouchAll();
		while (m_App.m_nKeySpace != 1)
		{
			if (m_App.m_nKeyShift == 1) return false;
			m_App.Wait(30);
		}
		return true;
	}

	public int BossPractice()
	{
		m_App.ClearKeyBuffer();
		m_App.m_OffsGraph.setColor(Color.black);
		m_App.m_OffsGraph.fillRect(0, 0, R_stream.SCR_WIDTH, R_stream.SCR_HEIGHT);
		for (int i = 0; i < MAX_PRACTICE; i++)
		{
			DrawCursor_BP(i, Color.white);
		}

		int	nOld = -1;
		m_App.m_nMouseLeft = 0;
		m_nCursor = 0;
		int nMouseOldX = m_App.m_nMouseX;
		int nMouseOldY = m_App.m_nMouseY;
		int	nWait = 0;

		while (true)
		{
			if ((nMouseOldX == m_App.m_nMouseX) && (nMouseOldY == m_App.m_nMouseY))
			{	// マウスは動いていない ⇒ キー入力
				// nWait throttles held keys: after a move it is set to 4, and the next four passes
				// only count it down, so the cursor moves at most once every five passes. Moving
				// the mouse resets it to 0.
				if (nWait == 0)
				{
					if ((m_App.m_bKeyUp) && (m_nCursor > 0))
					{
						nWait = 4;
						m_nCursor--;
					}
					if ((m_App.m_bKeyDown) && (m_nCursor < (MAX_PRACTICE-1)))
					{
						nWait = 4;
						m_nCursor++;
					}
				}
				else nWait--;
			}
			else
			{	// マウスが動いている ⇒ マウス優先
				int nChoice = CheckMousePos_BP();
				nMouseOldX = m_App.m_nMouseX;
				nMouseOldY = m_App.m_nMouseY;
				if (nChoice != -1) m_nCursor = nChoice;
				nWait = 0;
			}

			// On the first pass nOld is -1, so a pending click is dropped instead of confirming.
			// Later it returns nOld, the row already drawn highlighted, not a cursor just moved in
			// this pass.
			if ((m_App.m_nMouseLeft == 1) || (m_App.m_bKeySpace))
			{
				if (nOld == -1)
				{
					m_App.m_nMouseLeft = 0;
				}
				else
				{
					return nOld;
				}
			}
			// Redraws only on change; the first pass with nOld -1 is skipped inside DrawCursor_BP.
			if (nOld != m_nCursor)
			{
				DrawCursor_BP(nOld, Color.white);
				DrawCursor_BP(m_nCursor, Color.cyan);
				nOld = m_nCursor;
			}
			DrawSoundMode();
			m_App.WaitRepaint(20);
		}
	}

	/**
	 * Rows are 32 pixels tall from y 32 to 415, which gives 12 rows matching MAX_PRACTICE. For
	 * example y 100 maps to (100-32)/32 = 2.
	 */
	public int CheckMousePos_BP()
	{
		if ((m_App.m_nMouseX >= EASY_X) && (m_App.m_nMouseX < (EASY_X+EASY_W)))
		{
			if ((m_App.m_nMouseY >= 32) && (m_App.m_nMouseY < 416))
			{
				return	(m_App.m_nMouseY - 32)/32;
			}
		}
		return -1;
	}

	//	param		nSelect		現在のカーソル
	public void DrawCursor_BP(int nSelect, Color clr)
	{
		if (nSelect == -1) return;
		m_App.DrawFontC(R_stream.CENTER_X, (nSelect*32 + 80), 
					m_astrSelect[nSelect], 24, clr);
	}
	/**
	 * Title items are 48 pixels apart, starting at y 288.
	 */
	public void DrawCursor(int nSelect, Color clr)
	{
		if (nSelect == -1) return;
		m_App.DrawFontC(R_stream.CENTER_X, (nSelect*48 + 288), 
					m_astrMode[nSelect], 32, clr);
	}
	/**
	 * Unlike BossPractice, Up and Down set the cursor directly to 0 or 1, so holding a key needs
	 * no throttle.
	 */
	public int Mouse()	// 戻り値  0=スタート  1=ボス練習
	{
		int	nOld = -1;
		m_App.m_nMouseLeft = 0;
		m_App.ClearKeyBuffer();
		m_nCursor = 0;
		int nMouseOldX = m_App.m_nMouseX;
		int nMouseOldY = m_App.m_nMouseY;

		while (true)
		{
			if ((nMouseOldX == m_App.m_nMouseX) && (nMouseOldY == m_App.m_nMouseY))
			{	// マウスは動いていない ⇒ キー入力
				if (m_App.m_bKeyUp)
				{
					m_nCursor = 0;
				}
				if (m_App.m_bKeyDown)
				{
					m_nCursor = 1;
				}
			}
			else
			{	// マウスが動いている ⇒ マウス優先
				int nChoice = CheckMousePos();
				nMouseOldX = m_App.m_nMouseX;
				nMouseOldY = m_App.m_nMouseY;
				if (nChoice != -1) m_nCursor = nChoice;
			}

			if ((m_App.m_nMouseLeft == 1) || (m_App.m_bKeySpace))
			{
				if (nOld == -1)
				{
					m_App.m_nMouseLeft = 0;
				}
				else
				{
					return nOld;
				}
			}
			if (nOld != m_nCursor)
			{
				DrawCursor(nOld, Color.white);
				DrawCursor(m_nCursor, Color.cyan);
				nOld = m_nCursor;
			}
			DrawSoundMode();
			m_App.WaitRepaint(20);
		}
	}

	/**
	 * The two boxes overlap at x 124 to 323, y 272 to 279. That area returns 0 because the first
	 * box is tested first.
	 */
	public int CheckMousePos()
	{
		if ((m_App.m_nMouseX >= PRAC_X) && (m_App.m_nMouseX < (PRAC_X+PRAC_W)))
		{
			if ((m_App.m_nMouseY >= PRAC_Y) && (m_App.m_nMouseY < (PRAC_Y+PRAC_H)))
			{
				return 0;
			}
		}
		if ((m_App.m_nMouseX >= EASY_X) && (m_App.m_nMouseX < (EASY_X+EASY_W)))
		{
			if ((m_App.m_nMouseY >= EASY_Y) && (m_App.m_nMouseY < (EASY_Y+EASY_H)))
			{
				return 1;
			}
		}
		return -1;
	}
	/**
	 * Blanks the 80x40 area at (350,400) before writing, so ON and OFF never overlap. Each call
	 * also resets m_nSoundCount to 0.
	 */
	public void	DrawSoundMode()
	{
		m_App.m_OffsGraph.setColor(Color.black);
		m_App.m_OffsGraph.fillRect(350, 400, 80, 40);
		if (m_App.m_bSoundMode)
		{
			m_App.DrawFont(360, 432, "Sound:ON", 12, Color.white);
		}
		else
		{
			m_App.DrawFont(360, 432, "Sound:OFF", 12, Color.white);
		}
		m_App.m_nSoundCount = 0;
	}
	public void Main()
	{
		m_App.StopAllSound();

		int	nSelect = -1;
		int	nNewGame;
		if (!m_App.m_bBossPrac) DrawTitle();

		m_nCursor = 0;
		while (true)
		{
			// When m_bBossPrac is set on entry, the title is skipped and the practice list opens
			// directly. Clearing the flag below makes the next pass show the title.
			if (!m_App.m_bBossPrac)
			{	// ボス練習から戻った時はタイトルを飛ばす
				DrawTitle();

				if (Mouse() == 0)
				{
					m_App.m_nGameMode = 0;
					m_App.m_bBossPrac = false;
					return;
				}
			}
			m_App.m_bBossPrac = false;
			nNewGame = BossPractice();
			// 11 returns to the title loop. Any other index starts practice on that boss with
			// m_nSinDead reset to 0.
			if (nNewGame != 11)
			{
				m_App.m_nGameMode = 0;
				m_App.m_bBossPrac = true;
				m_App.m_nBossPrac = nNewGame;
				m_App.m_nSinDead = 0;
				return;
			}
		}
	}
}
