/*
 * Multiplies two floats and returns the product rounded half-up to two decimals, so 1.5 and 3 give
 * "4.50".
 */
package com.jalvinor.legalcloud.json;

import java.math.BigDecimal;

public class NumberFormatter {

  public static String multiplyToString(float number1, float number2) {
      BigDecimal bd = new BigDecimal(number1 * number2);
      bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
      
      return bd.toString();
  }
	
}
