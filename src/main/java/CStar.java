/*
 * Holds a star's position, colour and speed as plain public fields.
 */
import java.awt.Color;

class CStar 
{
    public int m_nXPos;
    public int m_nYPos;
    public Color m_Color;
    public int m_nSpeed;
}
