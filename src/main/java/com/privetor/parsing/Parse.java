/*
 * Declares two no-argument void steps, so an implementation must keep its address and results in
 * its own fields.
 */
package com.privetor.parsing;

/*****************************************************************************************************************/
/**
 * A base interface of all parsers.
 * 
 */
/*****************************************************************************************************************/
public interface Parse
{
	void appendURL();

	void parse();
}
