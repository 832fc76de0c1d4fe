//３次元座標用ベクター
class CBertex
{
	public	int	m_nXPos;
	public	int	m_nYPos;
	public	int	m_nZPos;
	
	/**
	 * Set, Add, Sub and Copy all change this instance in place and return nothing, so every holder
	 * of the same CBertex reference sees the change.
	 */
	public void Set(int dX, int dY, int dZ) {
		m_nXPos = dX;
		m_nYPos = dY;
		m_nZPos = dZ;
	}

	public void Add(CBertex Add) {
		m_nXPos = m_nXPos + Add.m_nXPos;
		m_nYPos = m_nYPos + Add.m_nYPos;
		m_nZPos = m_nZPos + Add.m_nZPos;
	}

	/**
	 * Leaves every coordinate at Java's default of 0.
	 */
	CBertex()
	{

	}

	CBertex(int dX, int dY, int dZ)
	{
		m_nXPos = dX ;
		m_nYPos = dY ;
		m_nZPos = dZ ;
	}
	
	public void Copy(CBertex Sourc) {
		m_nXPos = Sourc.m_nXPos;
		m_nYPos = Sourc.m_nYPos;
		m_nZPos = Sourc.m_nZPos;
	}

	public void Sub(CBertex Sub) {
		m_nXPos = m_nXPos - Sub.m_nXPos;
		m_nYPos = m_nYPos - Sub.m_nYPos;
		m_nZPos = m_nZPos - Sub.m_nZPos;
	}

}
