/*
 * Declares a Bean that supplies the expression used to bond it.
 */
package com.belralin.binding.auto;

import com.belralin.bean.Bean;

public interface AutoBondable extends Bean
{
	public String getBondingExpression();
}
