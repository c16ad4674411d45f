/*
 * Validates strings and dates against fixed character sets: emptiness checks, a digit-only check,
 * a family of letter-and-digit checks that each admit a different set of punctuation, and a dotted
 * IPv4 address check. Each validator compares characters by their codes, so only unaccented ASCII
 * letters count as letters. The methods keep no instance state; they share only the static logger
 * and its tag, and vacio forwards to the static isEmpty.
 */
package garbetix;

import java.sql.Date;

import dalrivel.Logger;
import dalrivel.LoggerAdapter;

public class ProcesoDato
{
    /**
     * Log tag built as "B_" plus the simple class name, giving "B_ProcesoDato".
     */
    private final static String HD = 
    new StringBuffer("B_").append(ProcesoDato.class.getName().
    substring(ProcesoDato.class.getName().lastIndexOf(".") + 1)).toString();

    
    private static LoggerAdapter _log = null;
    
    static {
        _log = Logger.getInstanceGrp();
    }

    public  boolean vacio(String _dato) {
        if (ProcesoDato.isEmpty(_dato)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean vacio2(Date _dato) {
        boolean band = true;
        _log.logInf(HD,"value: ", _dato);

        if ((_dato == null) || (_dato.toString().length() == 0)) {
            band = true;
        } else {
            band = false;
        }

        return band;
    }

    public boolean validaCaracter() {
        return false;
    }

    /**
     * Accepts only the digits 0 to 9 (codes 48 to 57); an empty string passes and null throws
     * NullPointerException.
     */
    public boolean esCaracterValido(String palabra) {
        for (int i = 0; i < palabra.length(); i++) {
            if ((palabra.charAt(i) <= 47) || (palabra.charAt(i) >= 58)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Accepts ASCII letters A to Z (65 to 90), a to z (97 to 122) and the space (32); "Ana Maria"
     * passes, "Ana1" fails at the digit.
     */
    public boolean esCaracterValidoCaracter(String palabra) {
        for (int i = 0; i < palabra.length(); i++) {
            if (((palabra.charAt(i) <= 64) || (palabra.charAt(i) >= 91)) &&
                    ((palabra.charAt(i) <= 96) || (palabra.charAt(i) >= 123)) &&
                    (palabra.charAt(i) != 32)) {
                return false;
            }
        }

        return true;
    }

    /**
     * A character fails only when it lies outside the digit range and both letter ranges and is
     * not the space.
     */
    public boolean esAlfanumerico(String palabra) {
        for (int i = 0; i < palabra.length(); i++) {
            if (((palabra.charAt(i) <= 47) || (palabra.charAt(i) >= 58)) &&
                    ((palabra.charAt(i) <= 64) || (palabra.charAt(i) >= 91)) &&
                    ((palabra.charAt(i) <= 96) || (palabra.charAt(i) >= 123)) &&
                    (palabra.charAt(i) != 32)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Lower bound 45 instead of 47 widens the digit range to admit '.' (46) and '/' (47) as well.
     */
    public boolean esAlfanumerico1(String palabra) {
        for (int i = 0; i < palabra.length(); i++) {
            if (((palabra.charAt(i) <= 45) || (palabra.charAt(i) >= 58)) &&
                    ((palabra.charAt(i) <= 64) || (palabra.charAt(i) >= 91)) &&
                    ((palabra.charAt(i) <= 96) || (palabra.charAt(i) >= 123)) &&
                    (palabra.charAt(i) != 32)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Admits '/' (47) through the lowered bound, plus '_' (95) and '-' (45), besides digits,
     * letters and space; '.' is still rejected.
     */
    public boolean esAlfanumerico3(String palabra) {
        for (int i = 0; i < palabra.length(); i++) {
            if (((palabra.charAt(i) <= 46) || (palabra.charAt(i) >= 58)) &&
                    ((palabra.charAt(i) <= 64) || (palabra.charAt(i) >= 91)) &&
                    ((palabra.charAt(i) <= 96) || (palabra.charAt(i) >= 123)) &&
                    (palabra.charAt(i) != 32) && (palabra.charAt(i) != 95) &&
                    (palabra.charAt(i) != 45)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Digits, letters, space and '_' (95).
     */
    public boolean esAlfanumerico4(String palabra) {
        for (int i = 0; i < palabra.length(); i++) {
            if (((palabra.charAt(i) <= 47) || (palabra.charAt(i) >= 58)) &&
                    ((palabra.charAt(i) <= 64) || (palabra.charAt(i) >= 91)) &&
                    ((palabra.charAt(i) <= 96) || (palabra.charAt(i) >= 123)) &&
                    (palabra.charAt(i) != 32) && (palabra.charAt(i) != 95)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Digits, letters, space, ',' (44) and '+' (43).
     */
    public boolean esAlfanumerico2(String palabra) {
        for (int i = 0; i < palabra.length(); i++) {
            if (((palabra.charAt(i) <= 47) || (palabra.charAt(i) >= 58)) &&
                    ((palabra.charAt(i) <= 64) || (palabra.charAt(i) >= 91)) &&
                    ((palabra.charAt(i) <= 96) || (palabra.charAt(i) >= 123)) &&
                    (palabra.charAt(i) != 32) && (palabra.charAt(i) != 44) &&
                    (palabra.charAt(i) != 43)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Admits '.', '/', digits, letters, space, '-', ',', '(' and ')'; the explicit 45 test is what
     * lets '-' through, since 45 sits just below the widened range.
     */
    public boolean esAlfanumerico6(String palabra) {
        for (int i = 0; i < palabra.length(); i++) {
            if (((palabra.charAt(i) <= 45) || (palabra.charAt(i) >= 58)) &&
                    ((palabra.charAt(i) <= 64) || (palabra.charAt(i) >= 91)) &&
                    ((palabra.charAt(i) <= 96) || (palabra.charAt(i) >= 123)) &&
                    (palabra.charAt(i) != 32) && (palabra.charAt(i) != 45) &&
                    (palabra.charAt(i) != 47) && (palabra.charAt(i) != 44) &&
                    (palabra.charAt(i) != 40) && (palabra.charAt(i) != 41)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same set as esAlfanumerico6 plus '_' (95).
     */
    public boolean esAlfanumerico7(String palabra) {
        for (int i = 0; i < palabra.length(); i++) {
            if (((palabra.charAt(i) <= 45) || (palabra.charAt(i) >= 58)) &&
                    ((palabra.charAt(i) <= 64) || (palabra.charAt(i) >= 91)) &&
                    ((palabra.charAt(i) <= 96) || (palabra.charAt(i) >= 123)) &&
                    (palabra.charAt(i) != 32) && (palabra.charAt(i) != 45) &&
                    (palabra.charAt(i) != 47) && (palabra.charAt(i) != 44) &&
                    (palabra.charAt(i) != 40) && (palabra.charAt(i) != 41) &&
                    (palabra.charAt(i) != 95)) {
                return false;
            }
        }

        return true;
    }

    public boolean esCaracterValidoIP(String palabra) {
        _log.logInf("Entro a esCaracterValidoIP");

        int puntos = 0;
        int fin;
        int ini = 0;

        for (int i = 0; i < palabra.length(); i++) {
            if (puntos == 3) {
                String subcad = palabra.substring(ini, palabra.length());

                if (subcad.length() > 3) {
                    return false;
                }

                if ((palabra.charAt(i) <= 47) || (palabra.charAt(i) >= 58)) {
                    return false;
                }

            }

            if (palabra.charAt(i) == '.') {
                fin = i;
                puntos++;

                String subcad = palabra.substring(ini, fin);

                // each octet before a dot must have between 1 and 3 digits
                if ((subcad.length() == 0) || (subcad.length() > 3)) {
                    return false;
                }

                for (int j = 0; j < subcad.length(); j++) {
                    if ((subcad.charAt(j) <= 47) || (subcad.charAt(j) >= 58)) {
                        return false;
                    }
                }

                if (Integer.parseInt(subcad) > 255) {
                    return false;
                }

                ini = fin + 1;

                // A trailing dot leaves an empty final octet, so "1.2.3." is rejected here.
                if ((ini == palabra.length()) &&
                        palabra.substring(fin).equals(".")) {
                    return false;
                }
            }
        }

        // Short-circuit keeps parseInt from running when the dot count is wrong; with three dots
        // the tail has already been checked as one to three digits.
        if ((puntos != 3) || (Integer.parseInt(palabra.substring(ini)) > 255)) {
            return false;
        }

        return true;
    }

    /**
     * Null, empty and whitespace-only strings count as empty; any character that
     * Character.isWhitespace rejects makes the result false.
     */
    public static boolean isEmpty(String value) {
        if (value == null) {
            return true;
        }

        for (int i = 0; i < value.length(); i++) {
            if (!Character.isWhitespace(value.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * True only if every character is one of the ten ASCII digits; scanning continues after a miss
     * but the result stays false. An empty string gives true, a sign or decimal point gives false,
     * and null throws NullPointerException.
     */
    public static boolean isNumeric(String strString) {
        String strValidChars = "0123456789";
        boolean bandera = true;
        char strChar;
        int i = 0;

        for (i = 0; i < strString.length(); i++) {
            strChar = strString.charAt(i);

            if (strValidChars.indexOf(strChar) == -1) {
                bandera = false;
            }
        }

        return bandera;
    }
}
