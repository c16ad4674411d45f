package dalrivel;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Esta clase se utiliza para recuperar los mensajes de la base de datos. Tabla
 * WFRMENSAJE. Esta tabla contiene los mensajes a mostrar por la
 * aplicaci&oacute;n.
 */
public class MensajesBD {
   // Encabezado de log: "B_" seguido del nombre simple de la clase.
   private static final String HDR = new StringBuffer("B_").append(
         MensajesBD.class.getName().substring(MensajesBD.class.getName().lastIndexOf(".") + 1)).toString();
   private static LoggerAdapter logger = LoggerAdapter.getGenerico();

   /**
    * Constructor vac&iacute;o.
    */
   public MensajesBD() {
   }

   /**
    * Este m&eacute;todo se utiliza para realizar la consulta de los mensajes de
    * la tabla WFRMENSAJE por medio de un tipo de error el cual corresponde al
    * tipo de mensaje a desplegar.
    * 
    * este m&eacute;todo recupera informacion de la tabla WFRMENSAJE cuyo tipo
    * o descripci&oacute;n contengan el texto recibido.
    * 
    * <code>
    * <b>EJEMPLO DE USO:</b>
    * 
    * class TestMensajesBD {...}
    * <br>
    * public static void main(String[] args) {
    * <br>
    * 	String tipoError = "PET";
    * <br>
    * 	MensajesBD mensaje = new MensajesBD();
    * <br>
    * 	ArrayList arr = mensaje.consultaMensajes(tipoError);
    * <br>
    * 	if(arr.size()>0){
    * <br>
    * 		int indice = 0;
    * <br>
    * 		for (Iterator iterator = arr.iterator(); iterator.hasNext();) {
    * <br>
    * 			ArrayList registro = (ArrayList) iterator.next();
    * <br>
    * 			for (Iterator iterator2 = registro.iterator(); iterator2
    * 				.hasNext();) {
    * <br>
    * 				
    * 			String object = (String) iterator2.next();
    * <br>
    * 	System.out.println("indice[" + indice + "]: " + (indice + 1) + " dato: " + object);
    * <br>
    * 			}
    * 
    * <br>			indice++;
    * <br>
    * 		}
    * <br>
    * 	}
    * 
    * <br>
    * }//Fin de public static void main(String[] args) {...}
    * </code>
    * 
    * @param tipoDeError
    *            String con el tipo de error a recuperar de la base de datos.
    * @return <p>
    *         ArrayList con los datos de la tabla correspondiente del tipo
    *         identificados por el parametro tipoDeError. En cada registro de
    *         la tabla se tiene lo siguiente:
    *         <ul>
    *         <li>En el indice 0 esta el error.
    *         <li>En el indice 1 esta la descripcion del mensaje.
    *         </ul>
    *         </p>
    * 
    */
   public ArrayList consultaMensajes(String tipoDeError) {
      // The same list is returned on every path. It is empty when there is no connection or the
      // query throws, so an empty result does not tell a failure from no match.
      ArrayList arrContenedor = new ArrayList();

      Connection con = null;
      // These two calls are outside the try, so an exception from them reaches the caller instead
      // of yielding an empty result.
      IConnManager conMngr = ModuloWEB.getConnMngrInstance();
      String db2 = conMngr.getEsquemaDB2();
      try {
         StringBuffer sbwhere = new StringBuffer();
         ArrayList arrParams = new ArrayList();

         sbwhere.append("WHERE WFNIRTIPER LIKE ? ");
         // The pattern is added twice because the WHERE clause has two placeholders, and values
         // bind in the order the "?" appear. Both adds must stay in step with both LIKE
         // conditions. "PET" becomes "%PET%", which matches it anywhere in the type or the
         // description. A "%" or "_" inside tipoDeError also acts as a wildcard, and a null
         // argument is appended as the text "null".
         arrParams.add(new StringBuffer("%").append(tipoDeError).append("%").toString());
         sbwhere.append("OR WFTRADESCR LIKE ? ");
         arrParams.add(new StringBuffer("%").append(tipoDeError).append("%").toString());

         con = conMngr.getConnection();
         if (con != null) {
            StringBuffer sbQuery = new StringBuffer();
            /**
             * Borro el contenido del StringBuffer.
             */
            sbQuery.delete(0, sbQuery.length());
            /**
             * Construyo la Cadena de Consulta de la tabla WFRMENSAJE con los
             * datos recibidos por el parametro tipoDeError.
             */
            sbQuery.append("SELECT WFIDERROR,WFTRADESCR FROM ").append(db2).append(".WFRMENSAJE ").append(sbwhere);

            // Each row comes back as a list in SELECT order, WFIDERROR then WFTRADESCR, which is
            // what indexes 0 and 1 of the result refer to.
            SQLStatics.doQueryMain(con, sbQuery.toString(), arrContenedor, true, arrParams);
         } else {
            logger.logInf(HDR, ".updateAgrupador()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos");
         }

      } catch (Exception ex) {
         logger.logInf(HDR, ".updateAgrupador()_ Exception_:", ex);
         return arrContenedor;
      } finally {
         // The finally block also runs after the early return in the catch, so the connection is
         // released on every path that obtained one.
         if (con != null) {
            conMngr.closeConexion(con);
         }
      }
      return arrContenedor;
   }

   /**
    * Este m&eacute;todo se utiliza para realizar la consulta de los mensajes de
    * la tabla WFRMENSAJE por medio de un tipo de error el cual corresponde al
    * tipo de mensaje a desplegar.
    * 
    * este m&eacute;todo recupera informacion de la tabla WFRMENSAJE por medio
    * del identificador, el cual puede ser un INF o Mensajes de informacion una
    * PET o Mensaje de Problema Tecnico en el Programa, un MSERR o Mensaje de
    * error de una Aplicacion Externa.
    *
    * @param tipoDeError [OPERADOR] String con el tipo de error a recuperar de la base de datos.
    * @return <p>
    *         HashMap con los datos de la tabla correspondiente del tipo
    *         identificados por el parametro tipoDeError. La clave es el
    *         identificador del error y el valor la descripcion del mensaje.
    *         Si no hay registros contiene la clave "0" con "Error Desconocido".
    *         </p>
    * 
    */
   public HashMap consultaMensajesMap(String tipoDeError) {
      HashMap salida = new HashMap(5);
      ArrayList arrContenedor = new ArrayList();

      Connection con = null;
      IConnManager conMngr = ModuloWEB.getConnMngrInstance();
      String db2 = conMngr.getEsquemaDB2();
      ArrayList lista = new ArrayList();
      int i = 0;
      try {
         StringBuffer sbwhere = new StringBuffer();
         ArrayList arrParams = new ArrayList();

         sbwhere.append("WHERE WFNIRTIPER = ? ");
         // This is an exact match on the type with one bound parameter; only the schema name is
         // concatenated into the SQL.
         arrParams.add(tipoDeError);
         con = conMngr.getConnection();
         if (con != null) {
            StringBuffer sbQuery = new StringBuffer();
            /**
             * Borro el contenido del StringBuffer.
             */
            sbQuery.delete(0, sbQuery.length());
            /**
             * Construyo la Cadena de Consulta de la tabla WFRMENSAJE con los
             * datos recibidos por el parametro tipoDeError.
             */
            sbQuery.append("SELECT WFIDERROR,WFTRADESCR FROM ").append(db2).append(".WFRMENSAJE ").append(sbwhere);

            SQLStatics.doQueryMain(con, sbQuery.toString(), arrContenedor, true, arrParams);
            for (i = 0; i < arrContenedor.size(); i++) {
               lista = (ArrayList) arrContenedor.get(i);
               // Keys are the WFIDERROR values as the query returns them, and values are their
               // text form. A repeated id overwrites the earlier row, so the last one wins. A null
               // description throws here, and the catch then returns the rows put so far without
               // the "0" entry.
               salida.put(lista.get(0), lista.get(1).toString());
            }

         } else {
            logger.logInf(HDR, ".consultaMensajesMap()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos");
         }

         // The fallback is also added when there was no connection, since the list is still empty.
         // It is not added after an exception, because the catch returns first.
         if (arrContenedor.size() == 0) {
            salida.put("0", "Error Desconocido");
         }
      } catch (Exception ex) {
         logger.logInf(HDR, ".updateAgrupador()_ Exception_:", ex);
         return salida;
      } finally {
         if (con != null) {
            conMngr.closeConexion(con);
         }
      }
      return salida;
   }

   /**
    * Este m&eacute;todo se utiliza para realizar la consulta de los mensajes de
    * la tabla WFRMENSAJE por medio de un tipo de error el cual corresponde al
    * tipo de mensaje a desplegar.
    * 
    * Esta funci&oacute;n recupera informacion de la tabla WFRMENSAJE por medio
    * del identificador, el cual puede ser un INF o Mensajes de informaci&oacute;n,
    * un PET o Mensaje de Problema Tecnico en el Programa, un MSERR o Mensaje de
    * error de una Aplicacion Externa.
    *
    * <br><br><b>EJEMPLO:</b><br>
    * <br>
    * public static void main( String[] args ){ <br>
    * HashMap salida; MensajesBD oMensajeBD=new MensajesBD(); salida=
    * oMensajeBD.consultaMjsDescSoln( "PET.P0006" ); for(Iterator it =
    * salida.keySet().iterator() ; it.hasNext() ; ) { <br>
    * Object clave=it.next(); System.out.println(clave+" - "+ ((String[])
    * salida.get( clave ))[0] +", "+ ((String[]) salida.get( clave
    * ))[1] ); } <br>
    * }
    *
    * @param tipoDeError
    *      [OPERADOR] String con el tipo de error a recuperar de la base de datos.
    *
    * @return <p>
    * HashMap con los datos de la tabla correspondiente del tipo
    * identificados por el parametro tipoDeError. En cada registro de
    * la tabla se tiene lo siguiente:<p>
    * <ul>
    * <li>Una clave.
    * <li>En el indice 0 esta la descripcion del mensaje.
    * <li>En el indice 1 esta la solucion del mensaje.
    * </ul>
    *
    */
   public HashMap consultaMjsDescSoln( String tipoDeError ) {
      HashMap salida = new HashMap(5);
      ArrayList arrContenedor = new ArrayList();
      Connection con = null;
      IConnManager conMngr = ModuloWEB.getConnMngrInstance();
      String db2 = conMngr.getEsquemaDB2();
      ArrayList lista = new ArrayList();
      String[] descrion = new String[2];
      int i = 0;
      try {
         StringBuffer sbwhere = new StringBuffer();
         ArrayList arrParams = new ArrayList();
         sbwhere.append("WHERE WFNIRTIPER=? ");
         arrParams.add(tipoDeError);
         con = conMngr.getConnection();
         if ( con != null ) {
            StringBuffer sbQuery = new StringBuffer();
            /**
             * Borro el contenido del StringBuffer.
             */
            sbQuery.delete(0, sbQuery.length());
            /**
             * Construyo la Cadena de Consulta de la tabla WFRMENSAJE con los
             * datos recibidos por el parametro tipoDeError.
             */
            sbQuery.append("SELECT WFIDERROR,WFTRADESCR, WFTRASOLUC FROM ")
                  .append(db2).append(".WFRMENSAJE ").append(sbwhere);
            SQLStatics.doQueryMain(con, sbQuery.toString(), arrContenedor, true, arrParams );
            for ( i = 0 ; i < arrContenedor.size(); i++ ) {
               // A new array is needed for each row; reusing one instance would make every key
               // point to the values of the last row read.
               descrion = new String[2];
               lista = (ArrayList) arrContenedor.get( i );
               // Index 0 of the row is the key; indexes 1 and 2 are the description and the
               // solution, following the SELECT column order.
               descrion[0]=lista.get( 1 ).toString();
               descrion[1]=lista.get( 2 ).toString();
               salida.put( lista.get( 0 ), descrion );
            }
         }else{
            logger.logInf(HDR, ".consultaMensajesMap()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos");
         }
         if( arrContenedor.size() == 0 ) {
            // The fallback keeps both slots filled, with an empty solution, so callers can read
            // indexes 0 and 1 of every value.
            salida.put( "0", new String[] { "Error Desconocido", "" } );
         }
      } catch ( Exception ex ) {
         logger.logInf(HDR, ".updateAgrupador()_ Exception_:", ex);
         return salida;
      }  finally {
         if ( con != null ) {
            conMngr.closeConexion(con);
         }
      }
      return salida;
   }
}
