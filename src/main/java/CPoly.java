/**
 * Element type of R_stream.m_aDispObj, which nothing reads: an empty class.
 */
class CPoly
{
}
