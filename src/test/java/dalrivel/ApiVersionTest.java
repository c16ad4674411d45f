/*
 * Checks that ApiVersion.getVersion returns the service's exact version and change text.
 */
package dalrivel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ApiVersionTest {

    @Test
    public void regresaLaVersionDelServicio() {
        assertEquals("serviciosPPLEXV10_WebLogic_V1.2.11: - Se agrego cambio al XSL", new ApiVersion().getVersion());
    }
}
