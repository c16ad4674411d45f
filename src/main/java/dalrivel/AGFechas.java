package dalrivel;

import java.sql.Connection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AGFechas {
	/**
	 * Log prefix built from the simple class name, giving "B_AGFechas".
	 */
	private static final String HD = new StringBuffer("B_").append(AGFechas.class.getName().substring(AGFechas.class.getName().lastIndexOf(".") + 1)).toString();
	
	/**	Instancia del logger */ 			
	private static LoggerAdapter _log = Logger.getInstanceGrpGlobal();
	/**
	 * Index 0 is a placeholder so that month numbers 1-12 index directly. Month "00" yields "-".
	 */
	private static String MESES[] = {"-","ENE","FEB","MAR","ABR","MAY","JUN","JUL","AGO","SEP","OCT","NOV","DIC"};

	
	/**
	 * These values are exclusive choices even though they look like bit flags. A combined value
	 * such as 3 is rejected and yields -1.
	 */
	public static final int	DIFERENCIA_MILISEGUNDOS = 0;
	public static final int DIFERENCIA_SEGUNDOS 	= 1;
	public static final int DIFERENCIA_MINUTOS 		= 2;
	public static final int DIFERENCIA_HORAS 		= 4;
	public static final int DIFERENCIA_DIAS 		= 8;

	public static final String FORMATO_TIMESTAMP_ISO 	= "yyyy-MM-dd-HH.mm.ss.SSS";
	public static final String FORMATO_TIMESTAMP 		= "FORMATO_TIMESTAMP";
	
	public static final String FORMATO_YYYY_MM_DD		= "yyyy-MM-dd";
	public static final String FORMATO_DD_MM_YY			= "dd/MM/yy";
	public static final String FORMATO_MM_DD_YY			= "MM/dd/yy";
	/**
	 * Same pattern as FORMATO_DD_MM_YY.
	 */
	public static final String FORMATO_DATE_AS400		= "dd/MM/yy";
	
	/**
	 * Returns the absolute difference between two dates in the unit given by tipo, rounded to the
	 * nearest unit. Returns -1 for an unsupported tipo, a null or empty date, or a parse failure.
	 * A real difference is never negative, so -1 is unambiguous.
	 */
	public static long getDiferencia( String fecha1 , String fecha2 , String formato , int tipo ) {
		long lDireferencia 	= -1;
		SimpleDateFormat sdf = null; 
		java.util.Date d1 	= null;
		java.util.Date d2 	= null;
		
		if(( tipo != DIFERENCIA_MILISEGUNDOS ) && ( tipo != DIFERENCIA_SEGUNDOS ) && ( tipo != DIFERENCIA_MINUTOS ) && ( tipo != DIFERENCIA_HORAS ) && ( tipo != DIFERENCIA_DIAS ))
			_log.logInf(HD,".getDiferencia()_ Tipo de Diferencia de fechas no soportado (). Fechas recibidas; fech1=",fecha1,",fecha2",fecha2,".Se retorna valor -1");
		else
		if(( fecha1 == null ) || ( fecha1.length() <= 0 ) || ( fecha2 == null ) || ( fecha2.length() <= 0 ))
			;
		else {

			double diferenciaMS = -1;
			if( FORMATO_TIMESTAMP.equalsIgnoreCase( formato )) {
				formato 	= FORMATO_TIMESTAMP_ISO; 
				fecha1		= fecha1.replace(':','.');	
				fecha1		= fecha1.replace(' ','-');
				fecha2		= fecha2.replace(':','.');	
				fecha2		= fecha2.replace(' ','-');
				// 23 characters is the length of yyyy-MM-dd-HH.mm.ss.SSS, so fraction digits
				// beyond milliseconds are cut off before parsing.
				if( fecha1.length() > 23 )
					fecha1 = fecha1.substring(0,23);
				if( fecha2.length() > 23 )
					fecha2 = fecha2.substring(0,23);
			}

			try {
				sdf = new SimpleDateFormat( formato );				
				d1 = sdf.parse( fecha1 );
				d2 = sdf.parse( fecha2 );
					
				// The larger date is always the minuend, so the order of fecha1 and fecha2 does
				// not matter.
				if( d1.after( d2 ))
					diferenciaMS = d1.getTime() - d2.getTime();
				else
					diferenciaMS =  (double) d2.getTime() - d1.getTime();

				switch(tipo){
					case DIFERENCIA_MILISEGUNDOS	:
						lDireferencia = (long)diferenciaMS;
						break;
					case DIFERENCIA_SEGUNDOS	:
						lDireferencia = Math.round( diferenciaMS/1000 );
						break;
					case DIFERENCIA_MINUTOS	:
						// Dividing as a double before Math.round rounds half up. For example, 90
						// 000 ms gives 1.5 minutes, which becomes 2.
						lDireferencia = Math.round( diferenciaMS/( 60*1000 ));
						break;
					case DIFERENCIA_HORAS	:
						lDireferencia = Math.round( diferenciaMS/( 60*60*1000 ));
						break;
					case DIFERENCIA_DIAS	:
						// 24*60*60*1000 = 86 400 000 still fits in an int, so the product does not
						// overflow.
						lDireferencia = Math.round( diferenciaMS/( 24*60*60*1000 ));	
						break;
					default :
						_log.logInf(HD,".getDiferencia()_ Tipo de Diferencia de fechas no soportado (). Fechas recibidas; fech1=",fecha1,",fecha2",fecha2,".Se retorna valor -1");
						break;					
					}	
			}catch(Exception e) {
				_log.logInf(HD,".getDiferenconvertFechacia()_ ERROR al convertir fechas,utilizando formato especificado (formato=",formato," Exception=",e);

			}		
		}
		
		return lDireferencia;
	}

	public static String getCurrentTimeStamp( Connection con , String db2 ) {
		StringBuffer sbFecha = new StringBuffer();
		String fecha = null;
	
		// CURRENT TIMESTAMP is taken from the database server rather than the JVM clock. db2
		// prefixes the table name, and one row is enough to evaluate the expression.
		StringBuffer q = new StringBuffer("SELECT CURRENT TIMESTAMP FROM ").append(db2).append(".XXTDSPOOL FETCH FIRST 1 ROW ONLY");
		SQLStatics.doQuery( con , q.toString() , sbFecha , true );
		
		// Returns null when the query fills nothing. Otherwise ':' and ' ' are replaced to match
		// the separators of FORMATO_TIMESTAMP_ISO.
		if( sbFecha.length()> 0 ) {
			fecha = sbFecha.toString();
			fecha = fecha.replace(':','.');	
			fecha = fecha.replace(' ','-');
		}
	
	return fecha;		
	}

	/**
	 * Reparses fecha from formatoIn and reformats it with formatoOut. Returns null on empty input,
	 * on an invalid pattern or on a parse failure, and each case is logged.
	 */
	public static String convertFecha( String fecha , String formatoIn , String formatoOut ) {
		String fechaOut = null;

		if(( fecha != null ) && ( fecha.length() > 0 )) {
			Date date = null;
			SimpleDateFormat sdf = null;

			try {
				sdf = new SimpleDateFormat( formatoIn );
			}catch(Exception e) {
				_log.logInf(HD,".convert()_ Formato de entrada es incorrecto (",formatoIn,"). No se podra convertir la fecha especificada (fecha=",fecha,"). Exception=",e);
			}
			
			if( sdf != null ) {
				try {
					date = sdf.parse( fecha );
				}catch(Exception e) {
					_log.logInf(HD,".convert()_ Error al parsear fecha (",fecha,") con formato especificado (",formatoIn,"). Exception=",e);
				}
				
				if( date != null ) {
					try {
						sdf = null;
						sdf = new SimpleDateFormat( formatoOut );
					}catch(Exception e) {
						_log.logInf(HD,".convert()_ Formato de salida es incorrecto (",formatoOut,"). No se podra convertir la fecha especificada (fecha=",fecha,"). Exception=",e);
					}

					if( sdf != null )
						fechaOut = sdf.format( date );
				}	
			}	
		}else
			_log.logInf(HD,".convertFecha()_ Fecha de entrada incorrecta (",fecha,"). No se puede realizar la conversion del formato '",formatoIn,"' al formato '",formatoOut,"' especificados.");
	
	return fechaOut;
	}

	public static String getFechaFormateada( String fecha ) {
		return getFechaFormateada( fecha , "/" );
	}
	/**
	 * Expects yyyymmdd, e.g. "20071224" with "/" gives "24/DIC/2007". On any failure, including
	 * null, a short string or a month outside 00-12, the input is returned unchanged.
	 */
	public static String getFechaFormateada( String fecha , String separador ) {
	try {	
    	String yy;
    	String mm;
    	String dd;

    	yy = fecha.substring(0,4);
    	mm = fecha.substring(4,6);
    	dd = fecha.substring(6,8);

    	fecha = new StringBuffer(dd).append(separador).append(MESES[Integer.parseInt(mm)]).append(separador).append(yy).toString();
	}catch(Exception e) {
		_log.logInf(HD,new StringBuffer(".getFechaFormateada()_ Formato de fecha inesperado {").append(fecha).append("}, el formato esperado era 'yyyymmdd'").toString());
	}
	return fecha;

	}
	
	
	/**
	 * Takes a timestamp such as "2007-12-24 10:15:30" and returns "24-DIC-2007 10:15". Input of 15
	 * characters or fewer returns "". A null input throws.
	 */
	public static String fecha(String sbfecha){ 
    StringBuffer sbfr = new StringBuffer("");
    if (sbfecha.length()>15){
      StringBuffer sbfech = new StringBuffer("");
    	sbfech.append(sbfecha.substring(0,4)).append(sbfecha.substring(5,7)).append(sbfecha.substring(8,10));
    	//Formatear fecha a dd/MMM/yyyy
    	sbfr.append(getFechaFormateada( sbfech.toString(),"-")).append(" ").append(sbfecha.substring(11,16));
    }	
		
	  return sbfr.toString() ;
	}
	
	/**
	 * Date-only variant: "2007-12-24" gives "24-DIC-2007". It needs more than 9 characters.
	 */
	public static String formatearfecha(String sbfecha){ 
	    StringBuffer sbfr = new StringBuffer("");
		if (sbfecha.length()>9){
	      StringBuffer sbfech = new StringBuffer("");
	    	sbfech.append(sbfecha.substring(0,4)).append(sbfecha.substring(5,7)).append(sbfecha.substring(8,10));
	    	//Formatear fecha a dd/MMM/yyyy
	    	sbfr.append(getFechaFormateada( sbfech.toString(),"-"));
    }	
		  return sbfr.toString() ;
		}	

	/**
	 * Like fecha but keeps seconds: "2007-12-24 10:15:30" gives "24-DIC-2007 10:15:30". It needs
	 * more than 18 characters.
	 */
	public static String fechaSeg(String sbfecha){ 
	    StringBuffer sbfr = new StringBuffer("");
	    if (sbfecha.length()>18){
	      StringBuffer sbfech = new StringBuffer("");
	    	sbfech.append(sbfecha.substring(0,4)).append(sbfecha.substring(5,7)).append(sbfecha.substring(8,10));
	    	//Formatear fecha a dd/MMM/yyyy
	    	sbfr.append(getFechaFormateada( sbfech.toString(),"-")).append(" ").append(sbfecha.substring(11,19));
	    }	
			
		  return sbfr.toString() ;
		}	

	public static String datetoString(Date date1, String formato) {
	 ThreadLocal localformatter = new ThreadLocal();
	DateFormat formatter  = null ;
	String date ="";
	
		formatter = (DateFormat)localformatter.get();
		if (formatter==null) {
		 formatter = new SimpleDateFormat(formato,Locale.US);
		 localformatter.set(formatter);
		}
		formatter.setTimeZone(TimeZone.getDefault());
		
		// A null date returns "" instead of throwing.
		if (date1!=null && date1.toString().length()>0) 
		{
			date = formatter.format(date1);
		}
		else 
		{
			date = "";
		}
	return date;
	}
	
	public static void main(String[] args) {
		String fecha1 = null;
		String fecha2 = null;

		_log.logInf(HD,".main()_ ",convertFecha("2007-12-24","yyyy-mm-dd","dd/mm/yy"));

		// Both dates are null here, so this logs -1.
		_log.logInf(HD,".main()_ ",new StringBuffer(String.valueOf(getDiferencia(fecha2,fecha1,FORMATO_TIMESTAMP,AGFechas.DIFERENCIA_SEGUNDOS))).toString());
		//Devolver el primer día del mes
		_log.logInf(HD,".main()_ El primer día del mes es: ", getPrimerDiaDelMes("dd-MM-yyyy"));
		//Devolver el último día del mes
		_log.logInf(HD,new StringBuffer(".main()_ El último día del mes es: ").append(getUltimoDiaDelMes("dd-MM-yyyy")).toString());
		
		_log.logInf(HD,new StringBuffer(".main()_ El último día del mes es: ").append(getUltimoDiaMes(2014, 12)).toString());
		_log.logInf(HD,new StringBuffer(".main()_ El último día del mes es: ").append(getUltimoDiaMes()).toString());
		
		SimpleDateFormat formatoDelTexto = null; 
		
		formatoDelTexto = new SimpleDateFormat( "dd/MM/yyyy" );
		Date fechain = null;
		Date fechafin = null;
		
		try {
			fechain = formatoDelTexto.parse("05/01/2015"); 
			fechafin = formatoDelTexto.parse("26/02/2015");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		_log.logInf(HD,".main()_  fechain: ", formatoDelTexto.format(fechain));
		_log.logInf(HD,".main()_ fechafin: ", formatoDelTexto.format(fechafin));
		
		getRangoFechas(fechain, fechafin, "dd/MM/yyyy");
		getRangoFechas(fechain, fechafin, "yyyy-MM-dd");
		
		sumarDiasFechaActual(3,"dd/MM/yyyy");
		sumaDiasFechaActual(3,"dd/MM/yyyy");
		
		sumarDiasFecha(fechain,3,"dd/MM/yyyy");
		sumaDiasFecha(fechain,3,"dd/MM/yyyy");
		
		getFechaActual("dd/MM/yyyy");
		
		
	}
	
	
	
	//Devuelve el primer día del mes
	public static String getPrimerDiaDelMes(String formato){

		//Obtenemos una instancia del calendario
		Calendar cal = Calendar.getInstance();

		//Establecemos el primer día del mes a la fecha actual
		cal.set(
				//Establecemos el año
				cal.get(Calendar.YEAR), 
				//Establecemos el mes
				cal.get(Calendar.MONTH), 
				//Establecemos el día al mínimo del mes para que lo establezca al primer dia
				cal.getActualMinimum(Calendar.DAY_OF_MONTH), 
				//Establecemos la hora a la mínima del día
				cal.getMinimum(Calendar.HOUR_OF_DAY),                  
				//Establecemos los minutos mínimos
				cal.getMinimum(Calendar.MINUTE),
				//Establecemos los segundos mínimos
				cal.getMinimum(Calendar.SECOND));
		//Formateamos la salida con el formato especificado
		SimpleDateFormat fecha = new SimpleDateFormat(formato);

		//Devolvemos la fecha con el formato especificado y el primer día del mes
		return fecha.format(cal.getTime());
	}
	
//Devuelve el último día del mes
	public static String getUltimoDiaDelMes(String formato){
		//Obtenemos una instancia del calendario
		Calendar cal = Calendar.getInstance();

		//Establecemos el último día del mes a la fecha actual
		cal.set(
				//Establecemos el año
				cal.get(Calendar.YEAR), 
				//Establecemos el mes
				cal.get(Calendar.MONTH), 
				//Establecemos el día al máximo del mes para que lo establezca al último dia
				cal.getActualMaximum(Calendar.DAY_OF_MONTH), 
				//Establecemos la hora a la máxima del día
				cal.getMaximum(Calendar.HOUR_OF_DAY),                  
				//Establecemos los minutos máximos
				cal.getMaximum(Calendar.MINUTE), 
				//Establecemos los segundos máximos
				cal.getMaximum(Calendar.SECOND)); 

		//Formateamos la salida con el formato especificado
		SimpleDateFormat fecha = new SimpleDateFormat(formato);

		//Devolvemos la fecha con el formato especificado y el último día del mes
		return fecha.format(cal.getTime());
	}
	
	//Devuelve el último día del mes
	public static int getUltimoDiaMes(int anio, int mes){
		//Obtenemos una instancia del calendario
		Calendar calendario = Calendar.getInstance();

		//Establecemos el primer día del mes indicado
		calendario.set(
				//Establecemos el año
				anio, 
				//Establecemos el mes, le restamos uno porque así se comienza
				mes-1, 
				//Establecemos el día al primer del mes
				1);
		// da el último día del mes y devuelve el día
		return calendario.getActualMaximum(Calendar.DAY_OF_MONTH); 
	}
	//Devuelve el último día de marzo del año 1 (Calendar.YEAR vale 1)
	public static int getUltimoDiaMes(){
		
		// The date is set to day 1 before getActualMaximum, so the result depends only on the
		// month and year that were set.
		Calendar calendario = Calendar.getInstance();
		
		calendario.set(
				//Año
				Calendar.YEAR, 
				//Mes
				Calendar.MARCH,  
				//Establecemos el día al primer del mes
				1);
		// da el último día del mes y devuelve el día
		return calendario.getActualMaximum(Calendar.DAY_OF_MONTH); 		
	}	
	
	//Devolver un ArrayList con las Fechas del rango de fechas inicial y final de acuerdo al formato de salida
	public static ArrayList getRangoFechas(Date fechaDesde, Date fechaHasta, String formatoSalida){
		ArrayList arrResp = new ArrayList();
		SimpleDateFormat formatoDelTexto = null;
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fechaDesde);
		formatoDelTexto = new SimpleDateFormat(formatoSalida);
		// Starting one day early lets the first add in the loop produce fechaDesde itself. With
		// 05/01/2015 to 26/02/2015, the list holds both ends, 53 entries. A null fechaHasta yields
		// an empty list.
		calendar.add(Calendar.DATE, -1);
		
		while (true) {
		    Date fechaIni = calendar.getTime();
		    // Se detiene al alcanzar o sobrepasar la fecha final
		    if (fechaHasta == null || !fechaIni.before(fechaHasta)) {
		        break;
		    }
		    calendar.add(Calendar.DATE, 1);
		    arrResp.add(formatoDelTexto.format(calendar.getTime())); 
		}
		_log.logInf(HD,".getRangoFechas()_ arrResp:", arrResp);
		return arrResp;
	}
//Sumar días a la fecha actual 
	public static String  sumarDiasFechaActual(int dias, String formatoSalida){
		Calendar hoy = Calendar.getInstance(); 
		SimpleDateFormat formatoDelTexto = null;
		formatoDelTexto = new SimpleDateFormat(formatoSalida); 
		hoy.add(Calendar.DAY_OF_MONTH, dias); 
		
		_log.logInf(HD,".sumarDiasFechaActual()_ fecha: ", formatoDelTexto.format(hoy.getTime()));
		return formatoDelTexto.format(hoy.getTime());
	}
	
	//Sumar días a la fecha recibida 
	public static String sumarDiasFecha(Date fechaDesde, int dias, String formatoSalida){
		Calendar calendar = Calendar.getInstance(); 
		SimpleDateFormat formatoDelTexto = null;
		formatoDelTexto = new SimpleDateFormat(formatoSalida); 
		calendar.setTime(fechaDesde); // fecha dada 
		// Returns a single date. A negative dias moves backwards.
		calendar.add(Calendar.DAY_OF_MONTH, dias); 
		
		_log.logInf(HD,".sumarDiasFecha()_ fecha: ", formatoDelTexto.format(calendar.getTime()));
		return formatoDelTexto.format(calendar.getTime());
	}
	
	//Sumar los días a la fecha actual de acuerdo al formato de salida 
	public static ArrayList sumaDiasFechaActual(int dias, String formatoSalida){
		ArrayList arrResp = new ArrayList();
		Calendar calendar = Calendar.getInstance(); 
		SimpleDateFormat formatoDelTexto = null;
		formatoDelTexto = new SimpleDateFormat(formatoSalida); 
		 
		// Like sumaDiasFecha but counting from now. Today is not included.
		for (int contador = 0;contador<dias;contador++){
			calendar.add(Calendar.DATE, 1);
			arrResp.add(formatoDelTexto.format(calendar.getTime())); 
		}
		_log.logInf(HD,".sumaDiasFechaActual()_ arrResp:", arrResp);
		return arrResp;
	} 
	
	//Sumar los días a la fecha recibida de acuerdo al formato de salida 
	public static ArrayList sumaDiasFecha(Date fechaDesde,int dias, String formatoSalida){
		ArrayList arrResp = new ArrayList();
		Calendar calendar = Calendar.getInstance(); 
		SimpleDateFormat formatoDelTexto = null;
		formatoDelTexto = new SimpleDateFormat(formatoSalida); 
		calendar.setTime(fechaDesde); // fecha dada 
		
		// Produces the dias days after fechaDesde, excluding fechaDesde itself. If dias is zero or
		// negative, the list is empty.
		for (int contador = 0;contador<dias;contador++){
			calendar.add(Calendar.DATE, 1);
			arrResp.add(formatoDelTexto.format(calendar.getTime())); 
		}
		_log.logInf(HD,".sumaDiasFecha()_ arrResp:", arrResp);
		return arrResp;
	} 
	
	// Fecha actual
	public static String getFechaActual(String formatoSalida){

		Calendar hoy = Calendar.getInstance(); 

		SimpleDateFormat formatoDelTexto = null;

		formatoDelTexto = new SimpleDateFormat(formatoSalida); 
		
		_log.logInf(HD,".getFechaActual()_ fecha: ", formatoDelTexto.format(hoy.getTime()));
		
		return formatoDelTexto.format(hoy.getTime());

	}
	
}
