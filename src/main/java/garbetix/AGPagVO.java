/*
 * Holds the paging state for one result page as plain fields with getters and setters and no
 * logic. AGDatosPag.llenaDatosVOPaginado fills the record flag, the minimum and maximum positions,
 * the total count, the page count, the page size, the current page and the position text. The
 * array, vector and end-of-page flags keep their false defaults unless a caller sets them.
 */
package garbetix;

public class AGPagVO {
    /**
     * Default label before any fill; the text written by llenaDatosVOPaginado has the form "Pagina
     * 3 de 3" with no trailing period.
     */
    private String comparaPosicion = "Pagina 0 de 0.";
    private int tamTotalRegistrosConsulta = 0;
    /**
     * Receives the container size argument, kept apart from the requested page size stored in
     * posMaxEnPaginado.
     */
    private int tamPaginado = 0;
    private int paginadosPosibles = 0;
    private int posicionActualPaginado = 0;
    private int posMinEnPaginado = 0;
    /**
     * Receives the page size passed to llenaDatosVOPaginado rather than an end offset, while
     * posMinEnPaginado receives the start offset.
     */
    private int posMaxEnPaginado = 0;
    private boolean esContieneRegistros = false;
    private boolean esArray = false; 
    private boolean esVector = false;      
    private boolean esFinPag = false; 

    public AGPagVO() {
    }

    public void setComparaPosicion(String comparaPosicion) {
        this.comparaPosicion = comparaPosicion;
    }

    public void setArray(boolean isArray) {
        this.esArray = isArray;
    }

    public void setContieneRegistros(boolean isContieneRegistros) {
        this.esContieneRegistros = isContieneRegistros;
    }

    public void setVector(boolean isVector) {
        this.esVector = isVector;
    }

    public void setPaginadosPosibles(int paginadosPosibles) {
        this.paginadosPosibles = paginadosPosibles;
    }

    public void setPosicionActualPaginado(int posicionActualPaginado) {
        this.posicionActualPaginado = posicionActualPaginado;
    }

    public void setPosMaxEnPaginado(int posMaxEnPaginado) {
        this.posMaxEnPaginado = posMaxEnPaginado;
    }

    public void setPosMinEnPaginado(int posMinEnPaginado) {
        this.posMinEnPaginado = posMinEnPaginado;
    }

    public void setTamPaginado(int tamPaginado) {
        this.tamPaginado = tamPaginado;
    }

    public void setTamTotalRegistrosConsulta(int tamTotalRegistrosConsulta) {
        this.tamTotalRegistrosConsulta = tamTotalRegistrosConsulta;
    }

    public String getComparaPosicion() {
        return this.comparaPosicion;
    }

    public boolean isArray() {
        return this.esArray;
    }

    public boolean isContieneRegistros() {
        return this.esContieneRegistros;
    }

    public boolean isVector() {
        return this.esVector;
    }

    public int getPaginadosPosibles() {
        return this.paginadosPosibles;
    }

    public int getPosicionActualPaginado() {
        return this.posicionActualPaginado;
    }

    public int getPosMaxEnPaginado() {
        return this.posMaxEnPaginado;
    }

    public int getPosMinEnPaginado() {
        return this.posMinEnPaginado;
    }

    public int getTamPaginado() {
        return this.tamPaginado;
    }

    public int getTamTotalRegistrosConsulta() {
        return this.tamTotalRegistrosConsulta;
    }

    public boolean isFinPag() {
        return this.esFinPag;
    }

    public void setFinPag(boolean isFinPag) {
        this.esFinPag = isFinPag;
    }
}
