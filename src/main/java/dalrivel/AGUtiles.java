package dalrivel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class AGUtiles 
{
    /**
     * Log header: "B_" plus the simple class name, giving "B_AGUtiles".
     */
    private static final String HD =new StringBuffer("B_").append(AGUtiles.class.getName().substring(AGUtiles.class.getName().lastIndexOf(".") + 1)).toString();
    
    private static LoggerAdapter _log = LoggerAdapter.getGenerico();
  
  	/** Prefijo para añadir los parametros extra automaticos */
    private static final String PREFIJO_PARAMNAME="{parametroExtraAutomatico}";
    
    /**
     * Per-thread timestamps, so concurrent requests time themselves independently. Values are
     * never removed, so a thread keeps its last start time until it is set again.
     */
    private static final ThreadLocal _inicio_ejecucion = new ThreadLocal();
    private static final ThreadLocal _fin_ejecucion = new ThreadLocal();
  
    
   /**
    * Obtiene la serie del numero telefonico enviado
    * @param tel
    * @return
    */
  public static final String getSerie(String tel)
  {
    // Serie is everything except the last four characters, left-padded to six. "5550001234" gives
    // "555000" and "12345" gives "000001". Four or fewer characters, or null, give "000000".
    String tmp = null;
    
    if (tel != null)
    {
      if (tel.indexOf("-") == -1)
      {
        int l =tel.length();
        if (l > 4)
        {
          tmp = tel.substring(0,l - 4);
          tmp = lPadding(tmp, 6, '0');
        }
        else tmp = "000000";
      }
      else
      {
        // With a dash the serie is the trimmed text before it. Padding never truncates, so more
        // than six characters are kept.
        tmp = tel.substring(0, tel.indexOf("-")).trim();
        tmp = lPadding(tmp, 6, '0');
        
      }
    }    
    else tmp = "000000";
    
    return tmp;
  }
      
    /*
     * Trae el valor de una etiqueta xml (String valor)
     */
    public static final String getEtiqueta(String xml, String etiqueta)
    {
        return getEtiqueta(xml, etiqueta, "");
    }

    /*
     * Trae el valor de una etiqueta xml. (String valor), en caso de no encontrarse
     * la etiqueta, se asignara valor por default
     */
    public static final String getEtiqueta(String xml, String etiqueta, String deft)
    {
        int i, j;
        String valor = "";

        // A null document returns "", not deft.
        if (xml != null)
        {
            i = 0;
            j = 0;
            // Only the first opening and first closing tag are used, and an opening tag with
            // attributes does not match.
            i = xml.indexOf(new StringBuffer("<").append(etiqueta).append(">").toString());
            j = xml.indexOf(new StringBuffer("</").append(etiqueta).append(">").toString());
            if ((i >= 0) && (j >= 0))
            {
                // The start skips "<", the tag name and ">", which is 2 plus the name length.
                valor = xml.substring((i + 2 + etiqueta.length()), j);
            }
            else
            {
                _log.logAvi(HD, ".getMovimiento()_Etiqueta <", etiqueta, "> no encontrada");
                valor = deft;
            }            
        }

        return valor;
    }
      
  /**
   * Linea is the last four characters, or the trimmed text after a dash, left-padded to four.
   * "5550001234" gives "1234", "12" gives "0012" and null gives "0000".
   */
  public static final String getLinea(String tel)
  {
    String tmp = null;
    
    if (tel != null)
    {
      if (tel.indexOf("-") == -1)
      {
        int l = tel.length();
        
        if (l > 4)
        {
          tmp = tel.substring(l - 4, l);
        }
        else
        {
          tmp = lPadding(tel, 4, '0');
        }
      }
      else
      {
        tmp = tel.substring(tel.indexOf("-") + 1).trim();
        tmp = lPadding(tmp, 4, '0');
      }
    }
    else tmp = "0000";
    
    return tmp;
  }
  
  /**
   * Coloca cadenas a la izquierda de una palabra maximo de caracteres 
   * especificados
   * @param cad: cadena a la cual hay que darle formato
   * @param maxLon: longitud maxima que debe tener la cadena resultante
   * @param car: caracteres que agregaremos al inicio hasta completar la longitud
   * @return
   */
  public static final String lPadding(String cad,int maxLon,char car)
  {
    String cadFinal = null;
    
    // Null or empty input yields maxLon copies of car. Input already at or over maxLon is returned
    // unchanged and is never cut. lPadding("7", 3, '0') gives "007".
    if(cad != null && !cad.equals(""))
    {
      int size = cad.length();
      
      if(size < maxLon)
      {
        char[] arr = new char [maxLon - size];
        Arrays.fill(arr, car);
        
        cadFinal = new StringBuffer(new String(arr)).append(cad).toString();
      }
      else cadFinal = cad;
    }
    else
    {
      char[] arr = new char [maxLon];
      Arrays.fill(arr, car);
      
      cadFinal = new String(arr);
    }
    
    return cadFinal;
  }
  
  /**
   * Coloca caracter espacio a la derecha (o los caracteres indicados) hasta satisfacer el maximo de caracteres indicados
   * @param cad String a a justificar
   * @param maxLon long maximo del resultado
   * @param car caracter a agregar a la derecha
   * @return String debidamente justificando alhacia la izquierda
   */
  public static final String rPadding(String cad, int maxLon, char car)
  {
    String cadFinal = null;
    
    // Same rules as lPadding, with the padding on the right: rPadding("ab", 4, ' ') gives "ab  ".
    if(cad != null && !cad.equals(""))
    {
      int size = cad.length();
      
      if(size < maxLon)
      {
        char[] arr = new char [maxLon - size];
        Arrays.fill(arr, car);
        
        cadFinal = new StringBuffer(cad).append(new String(arr)).toString();
      }
      else cadFinal = cad;
    }
    else
    {
      char[] arr = new char [maxLon];
      Arrays.fill(arr, car);
      
      cadFinal = new String(arr);
    }
    
    return cadFinal;
  }

  /**
   * Devuelve true si el string enviado es Numerico
   * @param cadena
   * @return
   */
  public static final boolean isNumerico(String cadena)
  {
    boolean bResp = false;
    
    try 
    {
      // Null fails in trim and counts as not numeric. parseDouble also accepts forms such as
      // "1e3", "NaN" and "Infinity".
      Double.parseDouble(cadena.trim());
      bResp = true;
    } 
    catch (Exception e) 
    {
      bResp = false;
    }
    
    return bResp;
  }
  
  /**
   * Devuelve true si el string enviado es un numero entero
   * @param cadena
   * @return
   */
  public static final boolean isNumeroEntero(String cadena)
  {
    boolean bResp = false;
    
    try  
    {
      // Values outside the long range fail to parse and return false.
      Long.parseLong(cadena.trim());
      bResp = true; 
    } 
    catch (Exception e)
    {
      bResp =  false;
    } 
    
    return bResp;
  }
  
  /**
   * Obtiene un String del map, si no lo encuentra o lo encuentra
   * vacio, devuelve el valor "" (valor defecto)
   * @param objMap
   * @param key
   * @return
   */
  public static final String get(Map objMap, String key)
  {
    return get(objMap, key, "");
  }

  /**
   * Obtiene un String del map, si no lo encuentra o lo encuentra
   * vacio, devuelve el valor por defecto
   * @param objMap
   * @param key
   * @param valorDefault
   * @return
   */
  public static final String get(Map objMap, String key, String valorDefault)
  {
    Object obj = objMap.get(key);
    String cadFinal = null;
    
    if(obj == null) cadFinal = valorDefault; /* Objeto == null */   
    else
    {
      String cad = null;
      
      // Servlet parameter maps hold String[] values, and only the first element is used. The value
      // is not trimmed, so whitespace alone counts as present.
      if(obj instanceof String[]) cad = ((String[])obj)[0]; /* Objeto String[] */
      else cad = obj.toString(); /* En cualquier otro caso */
      
      cadFinal = cad.equals("")?valorDefault:cad;
    }
    
    return cadFinal;
  }
  
  /**
   * Pasa una fecha en formato YYYY/MM/DD a YYYYMMDD
   * @param fecha
   * @return
   */
  public static final String toFechaSinFormato(String fecha)
  {
    if(fecha != null)
    {
      if(fecha.indexOf("/") >= 0)
      {
        String yy = fecha.substring(0, fecha.indexOf("/"));
        // Expects two slashes. The year is padded to four digits, and the month and day to two
        // each, so "99/1/2" gives "00990102". Text with no slash is returned as is, and null gives
        // "0".
        String mes = fecha.substring(fecha.indexOf("/") + 1, fecha.lastIndexOf("/"));
        String dd = fecha.substring(fecha.lastIndexOf("/") + 1);
        
        fecha = new StringBuffer(lPadding(yy, 4, '0'))
                                .append(lPadding(mes, 2, '0'))
                                .append(lPadding(dd, 2, '0'))
                                .toString();
      }
    }
    else fecha = "0";
    
    return fecha;
  }
  
  /**
   * Pasa una hora en formato HH:MM[:SS] a la forma HHMM[SS]
   * @param hora
   * @return
   */
  public static final String toHoraSinFormato(String hora)
  {
    if(hora != null)
    {
      // One colon gives HHMM and two give HHMMSS, each part left-padded to two. "9:5" gives "0905"
      // and "9:5:7" gives "090507". Text with no colon is returned unchanged.
      int i = hora.indexOf(":");
      
      if(i >= 0)
      {
        int j = hora.lastIndexOf(":");
        String hr, mn, sg;
        
        hr = hora.substring(0, i);
        
        if(j == i) /* [HH:MM] */
        {
          mn = hora.substring(i + 1);
          
          hora =  new StringBuffer(lPadding(hr, 2, '0')).append(lPadding(mn, 2, '0')).toString();
        }
        else /* [HH:MM:SS] */
        {
          mn = hora.substring(i + 1, j);
          sg = hora.substring(j + 1);
          
          hora = new StringBuffer(lPadding(hr, 2, '0')).append(lPadding(mn, 2, '0')).append(lPadding(sg, 2, '0')).toString();
        }
      }
    }
    else hora = "0";
    
    return hora;
  }
  
  /**
   * Añade un atributo a la peticion para pemitir que el metodo <code>getParam()</code> 
   * regrese el valor de este aunque no sea parametro de la peticion.
   * Este metodo examina primero si el parametro es encontrado en la peticion y sino
   * revisa los atributos de la peticion
   * @param rq [HttpServletRequest] Peticion
   * @param key [String] Nombre Identificador de la entrada
   * @param contenido [String] Contenido de parametro
   */
  public static final void addHttpParm(HttpServletRequest rq, String key, String contenido)
  {
    // The prefix keeps these entries apart from ordinary request attributes. getParam reads them
    // back with the same prefix.
    rq.setAttribute(new StringBuffer(PREFIJO_PARAMNAME).append(key).toString() , contenido);
  }
  
  public static String getParam(HttpServletRequest req, String parametro)
  {
    /* Localiza parametro en http request o vacio si no existe */
    return getParam(req, parametro, "");
  }
  
  public static String getParam(HttpServletRequest req, String parametro, String valDefault)
  {
    /* Localiza parametro en http request o en sus atributos; si no existe regresa el valor por defecto */
    String valor = req.getParameter(parametro);
    
    // An empty request parameter counts as missing, so an attribute added through addHttpParm can
    // stand in for it.
    if((valor == null)||(valor.length() == 0))
    {
      valor = (String) req.getAttribute(new StringBuffer(PREFIJO_PARAMNAME).append(parametro).toString());
      
      if((valor == null)||(valor.length() == 0))
      	valor = valDefault;    
    }

    // The result is trimmed, even when it is the default. A null default is returned as null.
    if(valor != null) 
      valor = valor.trim();
    
    return valor;
  }
  
  /**
   * Devuelve un map con parametros pasados en la peticion
   * @param rq HttpServletRequest que debe contener los parametros
   * @return Map con los parametros pasados. Puede sufrir cambios este mapa
   */
  public static final Map getMapaModificable(HttpServletRequest rq)
  {
    HashMap mapParametros = new HashMap();
    Iterator it = rq.getParameterMap().keySet().iterator();
    String key = null;
    String valor = null;

    while(it.hasNext())
    {
      key = it.next().toString();
      // Values go through getParam, so each key keeps only its first value, trimmed. A new map is
      // built because the request's own parameter map cannot be changed.
      valor = getParam(rq, key);
      mapParametros.put(key, valor);
    }
    
    return mapParametros;
  }  
  
  /**
   * Obtiene de la peticion el USUARIO que efectua la accion, si por alguna razon
   * este regresa nulo, entonces lo pone en DEFECTO
   * @param req Peticion realizada por parte del usuario
   * @return Clave del usuario que efectua la accion solicitada
   */
  public static String getUsuario(HttpServletRequest req)
  {
    String usuario = req.getRemoteUser();
    // Requests without an authenticated user are attributed to this fixed user.
    if(usuario == null) usuario = "USRDEMO01";
    
    return usuario;
  }
  
  /**
   * Reemplaza todas las ocurrencias encontradas de un patron en una cadena particular
   * @param cadFinal
   * @param cadAnt
   * @param cadNew
   * @return
   */
  public static final String replaceAll(String cadFinal, String cadAnt, String cadNew)
  {
    // An empty pattern is excluded because indexOf would match at every position. Any null
    // argument returns cadFinal unchanged.
    if((cadFinal != null) && (cadAnt != null) && (cadNew != null) && (cadAnt.length() > 0))
    {
      int index = cadFinal.indexOf(cadAnt);
      
      if(index >= 0)
      {
        /* Ocurrencias > 0 */
        StringBuffer sbCadOut = new StringBuffer(cadFinal);
        int iAntSize = cadAnt.length();
        int offset = 0, intervalo = cadNew.length() - iAntSize;
        
        do
        {
          // Match positions come from the unchanged cadFinal, so offset adds the accumulated
          // length change to place them in the buffer. Replacing "X" with "YY" in "aXbX": the
          // first hit is at 1 and offset becomes 1, then the second hit at 3 is written at 4,
          // giving "aYYbYY".
          sbCadOut.replace(offset + index, offset + index + iAntSize, cadNew);
          offset += intervalo;
          // The search resumes after the match in the original string. Inserted text is therefore
          // never rescanned and matches never overlap: "aa" in "aaa" is replaced once.
          index = cadFinal.indexOf(cadAnt, index + iAntSize);
        }  
        while(index >= 0);
        
        cadFinal = sbCadOut.toString();
      }
    }
    
    return cadFinal;
  }  
  
  public static String get(List lista, int index)
  {
    String cad = null;
    
    if(lista != null)
    {
      // An index past the end, a null list or a null element yields "". Elements are cast to
      // String.
      if(index < lista.size()) cad = (String)lista.get(index);
    }
    
    /* Tratamiento para que cadena nulo devuelva vacio y evitar NullPointerException */
    if(cad == null) cad = "";
    else cad = cad.trim();
    
    return cad;
  }

  /**
   * Regresa los parametros vistos desde la peticion. Si esta regresa nulo,
   * se toma el atributo llamado getQueryString, y si tampoco existe se regresa vacio
   * @param request peticion enviada
   * @return parametros de la peticion o atributo grabado
   */
  public static String getQueryString(HttpServletRequest request)
  {
    String parametros = null;
    
    parametros = request.getQueryString();
    if(parametros == null)
    {
      parametros = (String)request.getAttribute("getQueryString");
      if(parametros == null) parametros = "";
    }
    
    return parametros;
  }
  
  public static String envioParametros(int tamArrStr) {
  	int i = 0;
  	StringBuffer sbQuery = new StringBuffer(0);

  	// Builds only the placeholders and the closing parenthesis, not the opening one. 3 gives
  	// "?,?,?)" and 0 gives ")".
  	for (i = 0; i < tamArrStr; i++)
  		sbQuery.append("?,");
  	if (tamArrStr > 0)
  		sbQuery.setLength(sbQuery.length()-1);
  	
  	sbQuery
  			.append(")");
  	return sbQuery.toString();

  }
  
  public static void setInicioEjecucion() {
  	
  	AGUtiles._inicio_ejecucion.set(Long.valueOf(System.currentTimeMillis()));
  	
  }
  
  
  public static void imprimeTiempoEjecucion(String sentencia_ejecucion) {
  	try {
  		
  		AGUtiles._fin_ejecucion.set(Long.valueOf(System.currentTimeMillis()));


			// Needs setInicioEjecucion on the same thread first. Without it the start value is
			// null, longValue throws, and the catch logs an error instead of a time.
			long tiempo = ((Long) AGUtiles._fin_ejecucion.get()).longValue() -  ((Long) AGUtiles._inicio_ejecucion.get()).longValue();
  		
  		_log.logInf(HD, new StringBuffer()
  				.append("_Sentencia: ")
  				.append(sentencia_ejecucion)
  				.append(" ===> Tiempo de respuesta: ")
  				.append(tiempo)
  				.append(" milisegundos\n")
  				.toString());
  		
  		
  		
  	} catch (Exception e) {
  		_log.logErr(HD, new StringBuffer("MSERR_leeResultSet_Exception: ").append(e).toString());
			e.printStackTrace();
		}
  }
  
  public static void crea_Arreglo(String registro,ArrayList armado){
    StringTokenizer strTok=null;
    String token="";
    try{
    // StringTokenizer skips empty fields, so "a,,b" adds two tokens. Tokens are appended to the
    // caller's list without clearing it. A null record is caught and printed.
    strTok = new StringTokenizer(registro, ",");
    int numtokens = strTok.countTokens();
    for(int x=0;x<numtokens;x++){
      token=strTok.nextToken();
      armado.add(token);
    }
    }catch(Exception e){
      e.printStackTrace();
    }
  }
  

  /**
   * Método estatico para ejecución local (sin servidor de por medio)
   * @param args
   */
  public static void main(String[] args)
  {
    _log.logInf(HD, ".main()_ ", AGUtiles.getSerie("5550001234"));
  }  
}
