package dalrivel;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400PackedDecimal;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RPGManager
{
     /**
      * Gives "B_RPGManager", the header used in every log line.
      */
     protected static final String     HD                         = "B_" + RPGManager.class.getName().substring( RPGManager.class.getName().lastIndexOf(".") + 1 );
    protected static LoggerAdapter _log = ModuloWEB.getLoggerGlobal();

	public static final String BIBLIOTECA_DEFAULT_PREFIJO = "TFSOBMX";

	private static final int TIMEOUT_NO_DEFINIDO_AUN = -2;

	private static final int TIMEOUT_DESACTIVADO = -1; // El TIMER esta desactivado. Se espera por tiempo indefinido a que termine ejecucion de programas

	/**
	 * Shared by all instances. TIMEOUT_NO_DEFINIDO_AUN means configuration has not been read yet.
	 */
	private static int _timeOutGlobal = TIMEOUT_NO_DEFINIDO_AUN;

	private static IConnManager _connManager = null;

	//Objetos para manejar conexion con AS400
	private AS400 as400 = null;

	private ProgramCall programCall = null;

	private CommandCall commandCall = null;

	private ArrayList arrLibrerias = new ArrayList();

	private String bibliotecaDefault = null;

	// Datos propios correspondientes a la coneccion actual para este RPGManager
	private Job job = null;

	private String jobToString = null;

	private String equipo = "";

	private String usr = "";

	private String password = "";

	/**
	 * A lock separate from this, so waiting for an interruption does not block the Timer handoff.
	 */
	private final Object lock = new Object();

	/**
	 * In seconds. It stays TIMEOUT_NO_DEFINIDO_AUN until the first successful open or a setTimeOut
	 * call.
	 */
	private int timeOut = TIMEOUT_NO_DEFINIDO_AUN;

	private String rpgActual = "";

	/**
	 * Holds at most one pending timeout, for the run in progress.
	 */
	private Timer timer = null;

	private boolean isInterrupted = false; // Indica si el job fue interumpido en algun momento

	public RPGManager(String equipo, String user, String pass)
	{
		setEquipo(equipo);
		setUser(user);
		setPassword(pass);
	}

	private boolean reConnect()
	{
		rpgActual = "";
		isInterrupted = false;
		return openConexion400();
	}
	/*
	 * Abre conexion con AS400 y a traves del mismo, abre comandCall y programCall .
	 */
	public boolean openConexion400()
	{
		boolean status = false;
		String bibliotecaObjetos = null;
		// Evita crear nuevamente una nueva conexion si la conexion al mainframe ya habia sido exitosa
		if (as400 != null && as400.isConnected())
		{
			status = true;
			_log.logAvi(HD, ".openConexion400()_ Se intento abrir conexion y la conexion ya esta abierta a sistema AS400 ( EQUIPO=", equipo, ",job=", jobToString, "" );
		}
		else if (equipo == null || equipo.equals(""))
		{
			_log.logErr(HD, ".openConexion400()_ EQUIPO INVALIDO {", equipo, "}. No se realiza la conexion." );
		}
		else if ( usr == null || usr.length() == 0 || password == null || password.length() == 0 )
		{
			_log.logErr(HD,	new StringBuffer(".openConexion400()_ Se intenta abrir conexion (equipo=").append( equipo ).append("). Conexion FALLO.").toString() );
		}
		else
		{
			as400 = new AS400(equipo, usr, password);
			try
			{
				as400.setGuiAvailable(false); // Para evitar mostrar dialogos
			}
			catch (Exception exep)
			{
				_log.logAvi(HD, ".openConexion400()_ (Error NO GRAVE) Error al ejecutar metodo 'AS400.setGuiAvailabe(false)'.  Exception=", exep);
			}
			programCall = new ProgramCall(as400);
			commandCall = new CommandCall(as400);
			try
			{
                // The default library is worked out from the libraries added before opening. It is
                // then added to the list so it is loaded with the others.
                bibliotecaObjetos = getBibliotecaDefault( arrLibrerias );
                bibliotecaDefault = bibliotecaObjetos;
                
                addLibreria(bibliotecaObjetos);
                
				try
				{
					// The command service must be connected before getServerJob, so that a server
					// job exists to identify and later end.
					as400.connectService(AS400.COMMAND); //Conectar con AS400 y obtener el job.
					job = programCall.getServerJob();
					jobToString = job.toString();
				}
				catch (Exception exep)
				{
					_log.logErr( HD, new StringBuffer(".openConexion400()_ Error al conectarse a sistema AS400 (equipo=").append( equipo ).append(").").append( " Exception=").toString(), exep);
					cancelaConexion();
				}
				// cancelaConexion in the catch above sets as400 to null. Library loading is then
				// skipped and status stays false.
				if (as400 != null)
				{
					_log.logInf( HD, ".openConexion400()_ Conexion OK con el JOB de la conexion al sistema {EQUIPO=", equipo , ",job=", jobToString ,
								new StringBuffer( "). CARGANDO LIBRERIAS (").append( arrLibrerias ).append( ")...").toString());
					for (int i=0; i<arrLibrerias.size(); i++)
					{
						// Throwing here reaches the outer catch, which closes the connection.
						if ( arrLibrerias.get( i ) == null || arrLibrerias.toString().length() <= 0)
						{
							throw new Exception("Se intento cargar alguna libreria nula o vacia.");
						}
						// Libraries are added to the job's library list in the order they were
						// added to arrLibrerias.
						commandCall.run( new StringBuffer("ADDLIBLE LIB(").append( arrLibrerias.get( i ) ).append( ")" ).toString());
					}
					_log.logInf( HD, ".openConexion400()_ LIBRERIAS CARGADAS OK{ EQUIPO=", equipo , ",job=", jobToString , ",librerias=", arrLibrerias ,
								"}.  LISTO PARA EJECUTAR PROGRAMAS RPG.");
					// Si no se especifico manualmente un timeOut (ver metodo setTimeOut(int) ), se toma el timeOut global.
					if (timeOut == TIMEOUT_NO_DEFINIDO_AUN)
					{
						timeOut = getTimeOutGlobal();
					}
					status = true;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				_log.logErr(HD, ".openConexion400()_ (job=", jobToString, ")ERROR AL DEFINIR LIBRERIAS PARA PREPARAR LLAMADO A RPG. Exception:", e);
				cancelaConexion();	
			}
		}
		return status;
	}
    
	public boolean runPrograma(String programa, ProgramParameter[] pLista)
    {
	    return runPrograma( bibliotecaDefault, programa, pLista );
    }

    public boolean runPrograma(String biblioteca, String programa, ProgramParameter[] pLista)
	{
		//  Verificar si la conexion habia sido interrumpida previamente,
		//  Si es asi, intentar conectarse nuevamente antes de ejecutar el RPG
		boolean isContinuar = true;

		boolean bRespExe = false;

		// reConnect clears isInterrupted and rpgActual before reopening. If it fails, nothing runs
		// and false is returned.
		if (isInterrupted)
		{
			_log.logAvi(HD, ".runPrograma()_ Esta conexion habia sido interrumpida debido a una ejecucion que aparentemente se quedo congelada. Intentando Reconectarse (equipo=", equipo, ") ya que se desea ejecutar otro RPG....");
			isContinuar = reConnect();
			if( isContinuar )
			{
				_log.logAvi(HD, ".runPrograma()_ Reconexion  EXITOSA (_equipo=", equipo, ") para ejecutar programa (rpg=", programa, ")");
			}
			else
			{
				_log.logAvi(HD, ".runPrograma()_ Reconexion FALLIDA. No se podra ejecutar programa (rpg=", rpgActual,
				",equipo=", equipo, ") ya que no se logro reconectar al sistema AS400.");
			}
		}
		if ( isContinuar )
		{
			if ( as400 != null && as400.isConnected())
			{
				if (setPrograma(biblioteca, programa, pLista))
				{
					// Preparar flujo o secuencia de ejecuciones del RPG:
					// 1. Iniciar TIMER de timeout por si se excede tiempo de espera para ejecucion del RPG
					// 2. Hacer llamado caracteristico a programaCall - run().
					// 3. Cancelar y finalizar Timer como tal,  para que en la proxima ejecucion se inicie un nuevo Timer.
					// 4. Devolver true o false según el resultado obtenido.

					// 1. Iniciar TIMER
					// Si tiempo de timeout se desactivo, el Timer no se inicia y se espera indefinidamente por la respuesta del RPG.
					if (timeOut != TIMEOUT_DESACTIVADO && timer == null)
					{
						timer = new Timer();
						// Delay is in milliseconds, so timeOut=30 schedules eventoTimeOut on the
						// timer thread after 30000 ms. The task only fires if run() is still
						// blocked by then.
						timer.schedule(new Sched(this), timeOut * 1000);
					}
					// 2. Ejecutar el RPG.
					try
					{
						_log.logInf(HD, ".runPrograma()_ EJECUTANDO PROGRAMA " , biblioteca, "/" , programa, " (equipoID=", equipo , 
							new StringBuffer(",job=").append( jobToString ).append(",timeOut=").append( timeOut ).append(")......").toString());
						if (getProgramCall().run())
						{
							bRespExe = true;
							_log.logInf(HD, ".runPrograma()_ PROGRAMA ", biblioteca, "/", programa, " (equipoID=", equipo,
								new StringBuffer(",job=").append( jobToString ).append(") EJECUTADO OK.").toString() );
						}
						else
						{
							_log.logErr(HD, ".runPrograma()_ PROGRAMA NO CORRIO  {",
							 biblioteca, "/", programa , "} (equipoID=", equipo,
								new StringBuffer(",job=").append( jobToString ).append( ")" ).toString() );
						}
					}
					catch (Exception exep)
					{
						// The failure is expected when ENDJOB or the disconnect from the timeout
						// broke the running call. It is not logged as an error.
						if (!isInterrupted) // Si la instancia fue interrumpida por timeOut, este error se ignora.
						{
							_log.logErr(HD, ".runPrograma()_ ERROR AL EJECUTAR PROGRAMA {", biblioteca, "/" ,new StringBuffer(String.valueOf( programa)).append( " job=").toString(), jobToString, "}.Exception=", exep.toString());
						}
						else // Esta instancia fue interrumpida; espera a que termine la interrupcion.
						{
							waitInterruption();
						}
					}
					finally //Cancela y finaliza el Timer
					{
						synchronized (this)
						{
							if (timer != null)
							{
								timer.cancel();
								timer = null;
							}
						}
						// A timeout set through setTimeOut lasts for one run only. It must be set
						// again before every run that needs it.
						timeOut = getTimeOutGlobal(); // Restaura el timeOut global; setTimeOut(int) solo afecta esta ejecucion.
					}
				}
			}
			else
			{
				_log.logAvi(HD, ".runPrograma()_ Se intento ejecutar RPG (rpg=", programa, ") pero la conexion al sistema AS400 (equipo=", equipo,
						 ") has sido cerrada o no ha sido iniciada correctamente. Ver mensajes anteriores." );
			}
		}
		return bRespExe;
	}

	/**
	* Define a que programa le hara la llamada
	*/
	public boolean setPrograma( String biblioteca, String programa , ProgramParameter[] paramList )
	{
		boolean bResp = false;
		// String.valueOf means a null library is recorded as "null/PGM-name" in logs rather than
		// failing.
		rpgActual = new StringBuffer( String.valueOf( biblioteca )).append("/").append(programa).toString();		
		try
		{
			// A null list calls the program with no parameters.
			if (paramList != null)
			{
				getProgramCall().setProgram(QSYSObjectPathName.toPath(biblioteca, programa, "PGM"), paramList);
			}
			else
			{
				getProgramCall().setProgram(QSYSObjectPathName.toPath(biblioteca, programa, "PGM"));
			}
			bResp = true;			
		}
		catch (Exception exep)
		{
			_log.logErr(HD, ".setPrograma()_ ERROR AL DEFINIR PROGRAMA {programCall.setProgram(..)}RPG {" , biblioteca, "/" , programa, "}. NO SERA POSIBLE EJECUTARLO. Exception=",exep.toString());
		}
		return bResp;
	}

	/**
	 * Also clears arrLibrerias. After closing, libraries must be added again before
	 * openConexion400 is called.
	 */
	private void closeConexion400(boolean isLlamadoInterno)
	{
		if ( as400 != null && as400.isConnected())
		{
			as400.disconnectAllServices();
		}
		if (!isLlamadoInterno)
		{
			_log.logInf(HD, ".closeConexion400()_ CONEXION CERRADA OK CON SISTEMA AS400 {EQUIPO=", equipo , ",job=", jobToString , "}");
		}
		// Reiniciar referencias, bibliotecas e indicadores para esta instancia
		as400 = null;
		job = null;
		jobToString = null;
		programCall =null;
		commandCall = null;
		timer = null;
		bibliotecaDefault = null;
		arrLibrerias.clear();
	}

	private void cancelaConexion()
	{
		closeConexion400(true);
	}

	/**
	* Metodo para cerrar formalmente la conexion con el mainframe (as400)
	* para el caso de uso regular donde el RPG tiene un tiempo
	* de ejecucion normal y no excede timeOut.
	*/
	public void closeConexion400()
	{
		closeConexion400(false);
	}

	protected void eventoTimeOut()
	{
		synchronized (this)
		{
			// This block and the finally block in runPrograma both lock on this. Whichever runs
			// first cancels the Timer and clears it, so only one side proceeds. A null timer here
			// means the run finished in time and the job must not be ended.
			if (timer == null) // runPrograma ya termino y cancelo el Timer
			{
				return;
			}
			timer.cancel();
			timer = null;
		}
		// Interrumpe el JOB que esta ejecutando el RPG porque ya excedio su timeOut
		if (!isInterrupted)
		{
			interrumpirJOB();
		}
	}

	// Interrumpe el JOB AS400 donde se esta ejecutando la operacion RPG.
	private void interrumpirJOB()
	{
		_log.logErr(HD, new StringBuffer(".interrumpirJOB()_ AVISO MUY IMPORTANTE : Se ha agotado el tiempo de espera (").append(timeOut).append(" segundo) para finalizar ejecucion de programa RPG (rpg=").toString(), rpgActual, ",equipo=", equipo, "). INTERRUMPIENDO JOB (job=", jobToString , ")...");

		synchronized(lock)
		{
			// The flag is set while holding lock. waitInterruption takes the same lock, so the
			// catch in runPrograma waits until the ENDJOB and the disconnect below have finished.
			isInterrupted = true;
			// Finaliza el JOB enviando ENDJOB desde una conexion nueva
			try
			{
				// ENDJOB goes out over a separate connection because this connection's ProgramCall
				// is still blocked inside run(). jobToString is used as the JOB() identifier.
				EndProgram(jobToString);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				_log.logErr(HD, ".interrumpirJOB()_ Error al intentar INTERRUMPIR JOB (", jobToString, ",equipo=" , equipo, ",rpg=", rpgActual,"). Exception=", e );
			}
			finally
			{
				// References are dropped so no later call uses the ended job. isInterrupted stays
				// true, which makes the next runPrograma reconnect first. arrLibrerias and
				// jobToString are left as they are, so reConnect reloads the same libraries.
				if ( as400 != null && as400.isConnected())
				{
					as400.disconnectAllServices();
				}
				// Anular valores a as400
				as400 = null;
				job = null;
				programCall = null;
				commandCall = null;
			}
		}
	}

	//metodo que finaliza el programa
	public boolean EndProgram (String _jobString)
	{
		boolean bandera = false; // Indica si el comando ENDJOB se ejecuto con exito
		AS400 as400 = null;
		try
		{
			as400 = new AS400(equipo,usr,password);

			CommandCall cc = new CommandCall(as400);
			try
			{
				bandera = cc.run( new StringBuffer("ENDJOB JOB(").append( _jobString ).append( ") OPTION(*IMMED) DELAY(01)" ).toString());
			}
			catch (Exception exc)
			{
				_log.logErr(HD, "EndProgram" ,new StringBuffer( "Exception.- ").append( exc).toString(), exc);
			}
		}
		catch (Exception exc)
		{
			_log.logErr(HD, "EndProgram", new StringBuffer( "Exception.- " ).append( exc ).toString(), exc );
			bandera = false;
		}
		finally
		{
			if (as400 != null)
			{
				as400.disconnectAllServices();
			}
		}
		return bandera;
	}

	private void waitInterruption()
	{
		synchronized(lock)
		{
			_log.logInf(HD, ".waitInterruption()_ Sincroniza" );
		}
	}

	/**
	 * The value is read from configuration once and then cached in a static field shared by all
	 * instances. An empty value, "0" or "-1" disables the timer. Otherwise the trimmed text is
	 * parsed as seconds, for example " 45 " gives 45. Unparsable text also disables it.
	 */
	private synchronized int getTimeOutGlobal()
	{
		String dato = null;
		// Si no se ha definido el timeOutGlobal entonces leer el dato del archivo de configuracion del sistema
		if (_timeOutGlobal == TIMEOUT_NO_DEFINIDO_AUN)
		{
			dato = ModuloWEB.getProperty( "timeOutRPG" );
			if (dato.length() == 0)
			{
				_timeOutGlobal = TIMEOUT_DESACTIVADO;
				_log.logAvi(HD, ".getTimeOut()_ No se definio un TIMEOUT para especificar el tiempo maximo de tolerancia en la ejecucion de un RPG (ver archivo zntconfig/Config*.properties correspondiente). El nombre del atributo es 'timeOutRPG' (el numero representara los segundos). El TIMER estara DESACTIVADO, es decir, se esperara tiempo indefinido a que termine su ejecucion." );
			}
			else if (dato.equals("0") || dato.equals("-1"))
			{
				_timeOutGlobal = TIMEOUT_DESACTIVADO;
				_log.logAvi(HD, ".getTimeOut()_ Se ha especificado 'timeOutRPG=", dato, "' (ver archivo /zntsetup/init*.properties correspondiente). Este valor indica que el TIMER estara desactivado, es decir, se esperara tiempo indefinido a que termine la ejecucion de cualquier programa RPG." );
			}
			else
			{
				// Definir valor de _timeOutGlobal con el numero de segundos configurado.
				try
				{
					_timeOutGlobal = Integer.parseInt( dato.trim() );
					_log.logInf(HD, new StringBuffer(".getTimeOut()_ TimeOut global configurado para ejecuciones de programas RPG=").append( _timeOutGlobal ).append( " segundos." ).toString() );
				}
				catch (Exception exc)
				{
					_log.logErr(HD, new StringBuffer(".getTimeOut()_ Se configuro un numero INVALIDO (").append( dato ).append( ") para definir el TIMEOUT (en segundos) de tolerancia para la ejecucion de cualquier programa RPG (ver valor 'timeOutRPG 'en archivo [").toString(), ModuloWEB.getInitFileName() , "]. Se desactiva la funcionalidad del TIMEOUT." );
					_timeOutGlobal = TIMEOUT_DESACTIVADO;
				}
			}
		}
		return _timeOutGlobal;
	}

	/**
	 * The "biblioteca" property wins when it is set. Otherwise the first library whose last
	 * character is '1' or '2' picks the suffix, so "LIBV2" gives the prefix plus "2". If none
	 * matches, the prefix plus "1" is used.
	 */
	private String getBibliotecaDefault( ArrayList arrBibliotecas )
	{
		String biblioteca = ModuloWEB.getProperty("biblioteca");
		if( biblioteca.length() == 0 )
		{
			int i = 0;
			String esquema = "";
			char digito = 0;
			_log.logAvi(HD, ".getBibliotecaDefault()_ No se especifico la biblioteca de objetos en el archivo de configuracion. Se intentara formar en base a las bibliotecas especificado" );
			// Buscar esquema 1 o 2: por defecto se asigna TFSOBMX1
			for (i=0; i<arrBibliotecas.size(); i++)
			{
				esquema = (String)arrBibliotecas.get(i);
				digito = esquema.charAt(esquema.length() -1);
				if( Character.isDigit(digito) && (digito == '1' || digito == '2') )
				{
					biblioteca = new StringBuffer( BIBLIOTECA_DEFAULT_PREFIJO ).append(digito).toString();
					break;
				}
			}
			// Por default, la biblioteca de objetos sera TFSOBMX1. .
			if( biblioteca.length() == 0 )
			{
				biblioteca = BIBLIOTECA_DEFAULT_PREFIJO+"1";
				_log.logAvi(HD, new StringBuffer(".openConexion400()_ No se pudo determinar cual es la biblioteca por default (").append( BIBLIOTECA_DEFAULT_PREFIJO ).append( "1" +" o  " ).append( BIBLIOTECA_DEFAULT_PREFIJO ).append( "2" ).append( ")  utilizando la lista de esquemas a\u00f1adidos ").append(arrBibliotecas).append(" . Se asignara la ").append( BIBLIOTECA_DEFAULT_PREFIJO ).append( "1" ).toString());
			}
		  	return biblioteca;
		}
		else
		{
		  	return biblioteca;
		}
	}

	/**
	 * Antes de ejecutar alguna operacion basada en rpg, establecer el timeOut.
	 * Si este es cero o menor que cero, entonces se desactiva la funcionalidad del timer temporalmente.
	 * Despues de que se ha terminado la ejecucion, este valor se restaura al timeOut definido globalmente.
	 *
	 * @param timeOut, Segundos de tolerancia para esperar con exito finalizacion de ejecucion del RPG. 
	 * Si es menor o igual a cero se desactiva temporalmente el Timer de tolerancia.
	 */
	public void setTimeOut(int timeOut)
	{
		// Zero and negative values both become TIMEOUT_DESACTIVADO for the next run only.
		if (timeOut <= 0)
		{
			_log.logAvi(HD,	new StringBuffer( ".setTimeOut()_ El TimeOut especificado (").append( timeOut ).append( ") ocasiona que se desactive el TIMER para la ejecucion de esta instancia ya que es menor o igual a cero.").toString());
			this.timeOut = TIMEOUT_DESACTIVADO;
		}
		else
		{
			_log.logInf(HD,	new StringBuffer(".setTimeOut()_ Se especifica timeOut manualmente. TimeOut especificado=").append(timeOut).append(" segundos.").toString());
			this.timeOut = timeOut;
		}
	}

	public String as400TextToString(ProgramParameter param)
	{
		String valor = "";
		AS400Text objetoTXT = null;
		if( param != null )
		{
			// The size comes from the parameter's output length, so only parameters created with
			// an output length return data here.
			int size = param.getOutputDataLength();
			objetoTXT = new AS400Text( size, as400 );
			valor = (String) objetoTXT.toObject( param.getOutputData() );
		}
		else
		{
			_log.logErr(HD, ".as400TextToString()_ (job=", job , ") PARAMETRO NULO ");
		}
		return valor;
	}

	public boolean addParametroTxt(ProgramParameter[] pLista, String contenido, int longitud )
	{
		return addParam( pLista, "AS400Text", contenido, longitud, 0, 0 );
	}

	public boolean addParametroPacketDecimal(ProgramParameter[] pLista, String contenido, int digitos, int decimales )
	{
		return addParam( pLista, "AS400PackedDecimal", contenido, 0, digitos, decimales );
	}

	// Agrega el parametro en la primera posicion libre (nula) del arreglo
	private boolean addParam(ProgramParameter[] pLista, String tipo, String contenido, int longitud, int digitos, int decimales)
	{
		boolean bResp = false;
		if( pLista == null )
			{
				_log.logErr(HD, new StringBuffer(".addParam()_ (job=").append(job).append(")  Lista de parametros nula.").toString() );
		}
		else
		{
			AS400Text as400Txt;
			int i=0;
			while( i <pLista.length )
			{
				if( pLista[i] != null )
				{
					i++;
				}
				else
				{
					if( tipo.equals("AS400Text" ))
					{
						if( contenido.length() <= longitud )
						{
							as400Txt = new AS400Text( longitud, as400 );
							// The second argument is the output length, so the same slot can be
							// read back after the call with as400TextToString.
							pLista[i] = new ProgramParameter( as400Txt.toBytes( contenido ), longitud );
							bResp = true;
				  		}
						else
						{
							_log.logErr(HD, ".addParam()_", new StringBuffer(".addParametroTxt()_ (job=").append(job).append(") El contenido {").toString(), contenido , "} tiene longitud mayor a la especificada {", String.valueOf(longitud), "}.Parametro #", String.valueOf(i));
					 	}
					}
					else if( tipo.equals("AS400PackedDecimal") )
					{
						// A non-numeric contenido throws NumberFormatException out of this method.
						BigDecimal bdValor = new BigDecimal( contenido );
						// Input only, with no output length. A packed field takes digitos/2+1
						// bytes, so digitos=7 gives 4 bytes.
						pLista[i] = new ProgramParameter( new AS400PackedDecimal( digitos, decimales).toBytes(bdValor));
						bResp = true;
					}
					else
					{
						_log.logErr( HD, ".addParam()_ Tipo Desconocido {", tipo, new StringBuffer("}. (job=").append(job).append(") No se pudo agregar parametro {valor=").toString(), contenido, "}.Parametro #",String.valueOf(i));
				  	}
					break;
				}
			}// End while
			if (i == pLista.length)
			{
				_log.logErr(HD, new StringBuffer(".addParam()_ (job=").append(job).append(") Arreglo de parametros llego a su limite {").toString(), String.valueOf(pLista.length), "}.No se pudo agregar parametro con contenid=" ,contenido, " y tipo=", tipo);
			}
		}
		return bResp;
	}

	public ProgramCall getProgramCall()
	{
		return programCall;
	}

	public CommandCall getCommandCall()
	{
		return commandCall;
	}

	// Define la ip del equipo
	public void setEquipo(String eq)
	{
		// A null or empty value falls back to the connection manager's default. The same rule
		// applies to user and password.
		if( eq == null || eq.equals("") )
		{
			this.equipo = getInstanceConnMngr().getIPDefault();
		}
		else
		{
			this.equipo = eq;
		}
	}

	// Define el id de usuario
	public void setUser(String user)
	{
		if( user == null || user.equals("") )
		{
			this.usr = getInstanceConnMngr().getUserDefault();
		}
		else
		{
			this.usr = user;
		}
	}
	
	// Define el password de usuario
	public void setPassword(String pass)
	{
		if( pass == null || pass.equals("") )
		{
			this.password = getInstanceConnMngr().getPasswordDefault();
		}
		else
		{
			this.password = pass;
		}
	}

	public void addLibreria(String libreria)
	{
		// Names are trimmed and kept only once, so " LIB " and "LIB" count as the same entry.
		if ( libreria != null && libreria.trim().length() > 0 )
		{
			libreria = libreria.trim();
			if (!arrLibrerias.contains(libreria))
			{
				arrLibrerias.add(libreria);
			}
		}
		else
		{
			_log.logAvi(HD,	".addLibreria()_ Se intento a\u00f1adir una biblioteca invalida [biblioteca=", libreria,"].");
		}
	}

	public AS400 getAS400()
	{
		return as400;
	}

	public String getInfo()
	{
		// The password is shown as "****" when present and as empty when missing.
		return new StringBuffer("(sistema,usuario,password,timeOut)=(").append(equipo).append(",").append(usr).append(",").append(password == null || password.length() == 0 ? "" : "****").append(",timeOut=").append( timeOut ).append(")").toString();
	}

	/**
	 * The manager is fetched once and then shared by all instances.
	 */
	private static synchronized IConnManager getInstanceConnMngr()
	{
		if( _connManager == null )
		{
			_connManager = ModuloWEB.getConnMngrInstance();
		}
		return _connManager; 
	}

	public static synchronized void setLogger( LoggerAdapter logger )
	{
		_log = logger;
	}
	
	/**
	 * Keeps a reference to its manager until the timer fires or is cancelled.
	 */
	static class Sched extends TimerTask
	{
		private RPGManager rpgManager = null;

		public Sched( RPGManager rpgManager )
		{
			this.rpgManager = rpgManager;
		}

		public void run()
		{
			rpgManager.eventoTimeOut();
		}
	}

	public static void main(String[] args)
	{
		RPGManager objLocal = null;
		String ip = "203.0.113.10";
		String usr = "usuario_demo";
		String pass = "<PASSWORD>";
		objLocal = new RPGManager( ip, usr, pass );
		objLocal.addLibreria( "CDJUAREZV1" );
		objLocal.addLibreria( "CDJRDBV1" );
		if(objLocal.openConexion400())
		{
			// The single slot receives a 9-character text parameter, which is read back as output
			// after the call.
			ProgramParameter[] pLista = new ProgramParameter[1];
			objLocal.addParametroTxt(pLista,"",9);
			if(objLocal.runPrograma("SV9011",pLista))
				{
					_log.logInf(HD, new StringBuffer(".main()_ OK. FOLIO OBTENIDO :").append(objLocal.as400TextToString(pLista[0])).toString() );
				}
				else
				{
					_log.logAvi(HD, ".main()_ No se obtuvo folio.");
				}
			}
		objLocal.closeConexion400();
	}
}
