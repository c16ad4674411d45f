/*
 * Fills a paging value object from a start offset, page size, container size and total record
 * count, and tests whether a string parses as a long; both static methods share only the logger
 * fetched in the static block and the tag HD.
 */
package garbetix;

import dalrivel.LoggerAdapter;

public abstract class AGDatosPag{
	private final static String HD = 
		new StringBuffer("B_").append(AGDatosPag.class.getName().
		substring(AGDatosPag.class.getName().lastIndexOf(".") + 1)).toString();
	
	private static LoggerAdapter logger= null;
  
    static {
		logger = LoggerAdapter.getGenerico();
	} 

    public static void llenaDatosVOPaginado(int posOrigen
                                            , int paginadoSize, int tamContenedor
                                            , int tamTotRegConsulta
                                            , AGPagVO voPaginado)
    {
        // A container size of zero or less leaves the value object untouched.
        if (tamContenedor > 0)
        {
            // Example: posOrigen 20 with paginadoSize 10 gives 30/10 = 3.0, rounded to page 3;
            // posOrigen 0 gives page 1.
            float posicionPagDecimal = Float.parseFloat(String.valueOf(
                    (posOrigen + paginadoSize))) / paginadoSize;
            int posicionPag = Math.round(posicionPagDecimal);
            // Integer division plus one for any remainder gives the ceiling: 25 records at 10 per
            // page give 2 + 1 = 3 pages; a page size of zero throws ArithmeticException here.
            double paginadosPosibles = tamTotRegConsulta / paginadoSize;

            if ((tamTotRegConsulta % paginadoSize) != 0)
            {
                paginadosPosibles++;
            }

            voPaginado.setContieneRegistros(true);
            voPaginado.setPosMinEnPaginado(posOrigen); 
            voPaginado.setPosMaxEnPaginado(paginadoSize);
            voPaginado.setTamTotalRegistrosConsulta(tamTotRegConsulta);
            voPaginado.setPaginadosPosibles((int) paginadosPosibles);                         
            voPaginado.setTamPaginado(tamContenedor); 
            voPaginado.setPosicionActualPaginado(posicionPag);
            voPaginado.setComparaPosicion(
                "Pagina " + posicionPag + " de " + (int) (paginadosPosibles));
        }
    }
    
    
    public static boolean isEntero(String numero){
    	boolean bIsEntero = true;
    
    	try {
			// StringBuffer.append turns null into the text "null", so null input fails to parse
			// and yields false after logging.
			Long.parseLong(new StringBuffer().append(numero).toString());    	
    	}catch(Exception e){
    		logger.logInf(HD,".isEntero()_Numero recibido(",numero,") no es entero.");
    		bIsEntero = false;
    	}    
		return bIsEntero;
    }

}
