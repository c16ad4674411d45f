/*
 * Groups three nested record objects plus an error string. Each nested object is created along
 * with the instance, so the getters return non-null objects until a setter stores null, and they
 * return the held object itself rather than a copy.
 */
package melvidex;

public class InformacionRedDto {

    private InformacionTelealimentadoDto infoTelAlim = new InformacionTelealimentadoDto();
    private InformacionFibraOpticaDto infoFbrOptica = new InformacionFibraOpticaDto();
    private InformacionTBADto infoTBA = new InformacionTBADto();

    private String error = "";

    public InformacionTelealimentadoDto getInfoTelAlim() {
        return infoTelAlim;
    }

    public void setInfoTelAlim(InformacionTelealimentadoDto infoTelAlim) {
        this.infoTelAlim = infoTelAlim;
    }

    public InformacionFibraOpticaDto getInfoFbrOptica() {
        return infoFbrOptica;
    }

    public void setInfoFbrOptica(InformacionFibraOpticaDto infoFbrOptica) {
        this.infoFbrOptica = infoFbrOptica;
    }

    public InformacionTBADto getInfoTBA() {
        return infoTBA;
    }

    public void setInfoTBA(InformacionTBADto infoTBA) {
        this.infoTBA = infoTBA;
    }

    public String getError() {
        return error;
    }

    /**
     * Setting the top-level error does not touch the error fields of the nested objects.
     */
    public void setError(String error) {
        this.error = error;
    }
}
