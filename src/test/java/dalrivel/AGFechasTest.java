/*
 * Checks that AGFechas.convertFecha converts a date both ways between FORMATO_YYYY_MM_DD and
 * yyyyMMdd without losing month or day.
 */
package dalrivel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AGFechasTest {

    @Test
    public void losFormatosLeenYEscribenElMes() {
        assertEquals("20261215", AGFechas.convertFecha("2026-12-15", AGFechas.FORMATO_YYYY_MM_DD, "yyyyMMdd"));
        assertEquals("2026-12-15", AGFechas.convertFecha("20261215", "yyyyMMdd", AGFechas.FORMATO_YYYY_MM_DD));
    }
}
