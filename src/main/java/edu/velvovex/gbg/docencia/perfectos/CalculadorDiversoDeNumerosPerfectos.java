package edu.velvovex.gbg.docencia.perfectos;

import java.math.BigInteger;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Distintas formas de calcular números perfectos.
 * Ver {@link PruebasConNumerosPerfectos}.
 */
public class CalculadorDiversoDeNumerosPerfectos {
    // Constructor: clase no instanciable
    private CalculadorDiversoDeNumerosPerfectos() {}

    /**
     * Prints every perfect number from 1 to max by summing all proper divisors of each candidate,
     * so the work grows with the square of max. If max is below 1, nothing is printed.
     */
    public static void perfectosNaif(long max) {

        long candidato, suma, divisor ;

        // prueba cada candidato desde 1 hasta max
        for( candidato = 1; candidato <= max; candidato++) {
            suma = 0;
            // Divisors run only below the candidate, so the candidate itself is excluded. For 1
            // the sum stays 0, so 1 is never printed.
            for (divisor = 1; divisor < candidato; divisor++) {
                if ((candidato % divisor) == 0)
                    suma += divisor;
            }
            if (candidato == suma)
                System.out.println(candidato);
        }
    }


    /**
     * Prints perfect numbers from 2 to max, testing divisors only up to the square root of each
     * candidate. Each divisor found also gives its pair, candidato/divisor, unless both are the
     * same (the exact square root), which is added once.
     */
    public static void perfectosMejor(long max) {

        long candidato, suma ;
        int divisor;

        candidato = 2; // empezamos desde 2: el 1 no es perfecto
        // Tomemos un candidato...
        while (candidato <= max) {
            // Starting at 1 accounts for divisor 1. Its pair, the candidate itself, is not added
            // because the loop starts at 2.
            suma = 1; // 1 siempre divide a todos los números
            divisor = 2;
            //... pero sumemos eficientemente...
            // basta con recorrer los divisores de candidato que no superan su raiz cuadrada
            while ( (divisor <= Math.sqrt(candidato))) {
                if ((candidato % divisor) == 0) {
                    // El divisor es menor o igual a la raiz del número candidato
                    suma += divisor; // suma el divisor encontrado
                    // Example for 28: divisor 2 adds 2 and 14, and divisor 4 adds 4 and 7. With
                    // the starting 1 the sum is 28, so 28 is printed.
                    if (divisor != candidato / divisor) // si es la raiz exacta, su pareja es él mismo
                        suma += (candidato / divisor); // suma también su "pareja" (candidato/divisor)
                }
                divisor++;
            }
            // Ahora comprueba si la suma de los divisores encontrados iguala al candidato

            if (candidato == suma)
                System.out.println(candidato);

            // y por último avanzamos el candidato
            candidato++;
        }
    }


    /**
     * Busca perfectos de la forma 2^(ro-1)*(2^ro-1), comprobando la primalidad
     * de 2^ro-1 por división tentativa.
     *
     * @param maxRo valor máximo del exponente ro que se prueba
     */
    public static void perfectosBueno(  int maxRo) {

        // For each ro, the product terminoA*terminoB is printed when terminoB is prime. With ro=2
        // this is 2*3=6, and with ro=3 it is 4*7=28.
        long terminoA, terminoB;  // 2^(ro-1) y 2^ro-1; memorizados para ahorrar potencias
        long ro; // el exponente de 2 del término 2^ro-1
        int loop; //contador de loop anidado

        terminoA =  2l; // 2^1 para ro=2
        terminoB =  3l; // 2^2 -1 para ro=2
        ro =  2l; // empezamos en 2

        // The product fits in a long while ro is at most 32: 2^31*(2^32-1) is below 2^63.
        // MAXRO_BUENO keeps to that limit.
        while (ro <= maxRo){


            boolean primo = true; // asumamos primo
            // y tomemos (terminoB es) un candidato
            loop = 2; // primer divisor a probar
            // Trial division up to the square root of terminoB. At ro=32 that is about 65536,
            // which fits in the int counter.
            while ( (loop <= Math.sqrt(terminoB))) {
                if ((terminoB % loop) == 0) {
                    // Validado como no primo
                    primo = false;
                    break;  // y dejemos el proceso
                }
                loop++;
            }
            // si sale, tras probar varios divisores candidatos, la primalidad...
            if(primo)
                System.out.println(terminoA*terminoB); // Sacamos el perfecto

            // y por último avanzamos el candidato
            ro++;
            // multiplica por 2 las potencias: memorizadas
            terminoA  <<= 1; // 2^(ro-1)
            // Example: 3 becomes 7, then 15, then 31. Each step adds one more low bit set to 1.
            terminoB = (terminoB << 1) | 1; // 2^ro -1: desplazar y poner un "1" al final

        }
    }


    /**
     * Busca perfectos de la forma 2^(ro-1)*(2^ro-1) con enteros grandes,
     * usando una prueba probabilística de primalidad sobre 2^ro-1.
     *
     * @param maxRo valor máximo del exponente ro que se prueba
     * @param certainty certeza de la prueba de primalidad
     */
    public static void perfectosBig(  int maxRo, int certainty) {


        BigInteger terminoA  =  new BigInteger("2"); // 2^1 para ro=2
        BigInteger terminoB =  new BigInteger("3"); // 2^2 -1 para ro=2
        int ro; // el exponente de 2 del término 2^ro-1
        ro =  2; // empezamos en 2

        // With BigInteger.isProbablePrime, a composite number passes with probability at most
        // 1/2^certainty.
        System.out.println("Certeza de primalidad: " + "1-1/2^"+certainty+" = " + (1d-(1d/(1<<certainty))));
        System.out.println("       t(seg.)      ro  long. perfecto");

        // This is a shared static field. Task threads read it to print times measured from this
        // start.
        elapsedTimeControl = System.currentTimeMillis();
        while (ro <= maxRo){
            String laQueSale;

            // y tomemos (terminoB es) un candidato

            if(terminoB.isProbablePrime(certainty) ) {
                // The string is assigned inside the argument list, so the large product is built
                // only once for both its length and its value.
                System.out.printf("%10.3f seg. %6d %6d %s\n",
                        (System.currentTimeMillis()-elapsedTimeControl)/1000.0, ro, (laQueSale = terminoA.multiply(terminoB).toString()).length(), laQueSale);
            }

            // y por último avanzamos el candidato
            ro++;
            // según vamos avanzando en ro, tengamos las potencias
            terminoA  = terminoA.shiftLeft(1); // 2^(ro-1)
            // Each step creates a new BigInteger because BigInteger is immutable.
            terminoB = terminoB.shiftLeft(1).setBit(0); // 2^ro -1: desplazar y poner un "1" al final

        }
    } // perfectosBig



    //  ###################################### PERFECTOS BIG PARALELO versión executor


    public static void perfectosBigThreaded(  int maxRo, int certainty, final int numeroDeHilos ) {


        System.out.println("Ejecutando con "+numeroDeHilos+" hilos");

        System.out.println("Certeza de primalidad: " + "1-1/2^"+certainty+" = " + (1d-(1d/(1<<certainty))));
        System.out.println("       t(seg.)      ro  long. perfecto");

        // The queue holds numeroDeHilos+4 tasks. When it is full, CallerRunsPolicy makes the
        // submitting loop run the task itself. That pauses submission, so candidates for all ro
        // are not built ahead of time.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(numeroDeHilos, // núcleo de pool constante
                numeroDeHilos, // máximo de hilos
                1, // tiempo sin recibir tareas antes de morir un hilo ocioso
                TimeUnit.DAYS,
                new ArrayBlockingQueue<Runnable>(numeroDeHilos+4), // cola acotada de tareas pendientes
                new ThreadPoolExecutor.CallerRunsPolicy() // si la cola está llena, la tarea la ejecuta el hilo que llamó
        ); // fin del constructor


        BigInteger terminoA  =  new BigInteger("2"); // 2^1 para ro=2
        BigInteger terminoB =  new BigInteger("3"); // 2^2 -1 para ro=2
        int ro; // el exponente de 2 del término 2^ro-1
        ro =  2; // empezamos en 2


        // This is set before any task is submitted, so every task reads this start time.
        // Submitting a task to the executor makes earlier writes visible to it.
        elapsedTimeControl = System.currentTimeMillis();
        // Tasks finish in any order, so output lines need not follow increasing ro.
        while (ro <= maxRo){

            // y tomemos (terminoB es) un candidato

            executor.execute(new DeterminaPerfecto(ro, terminoA, terminoB, certainty));

            // y por último avanzamos el candidato

            ro++;
            // según vamos avanzando en ro, tengamos las potencias
            terminoA  = terminoA.shiftLeft(1); // 2^(ro-1)
            terminoB = terminoB.shiftLeft(1).setBit(0); // 2^ro -1: desplazar y poner un "1" al final


        }


        // 1º esperamos
        executor.shutdown();
        try {
            // Waits at most one day for the pending tasks. The return value is not checked.
            executor.awaitTermination(
                    1, // días antes de:
                    TimeUnit.DAYS); // CERRAR LA PUERTA
        } catch (InterruptedException e) {
            System.err.println("Oops! "+e.getMessage());
        }
    } // perfectosBigThreaded


    private static long elapsedTimeControl;

    /**
     * Tests one exponent. It prints the perfect number when 2^ro-1 passes the probable-prime test.
     */
    private static class DeterminaPerfecto implements Runnable {
        private final int ro;
        private final int certainty;
        private final BigInteger terminoA, terminoB;

        // Constructor
        public DeterminaPerfecto(final int ro, BigInteger terminoA, BigInteger terminoB, final int certainty) {
            // Holds references to BigIntegers, which are immutable, so the submitting loop can
            // replace its own variables without affecting this task.
            this.ro=ro; this.terminoA=terminoA; this.terminoB=terminoB; this.certainty=certainty;
        }

        @Override
        public void run() {
            // ajustamos la prioridad de este hilo
            Thread.currentThread().setPriority(Thread.NORM_PRIORITY-1);

            if(terminoB.isProbablePrime(certainty) ) {

                String laQueSale;

                // calculamos el perfecto una sola vez y mostramos su longitud y su valor
                System.out.printf("%10.3f seg. %6d %6d %s\n",
                        (System.currentTimeMillis()-elapsedTimeControl)/1000.0, ro, (laQueSale = terminoA.multiply(terminoB).toString()).length(), laQueSale);

            } // si "terminoB" es primo
        }  // DeterminaPerfecto.run
    } // class DeterminaPerfecto


} // CalculadorDiversoDeNumerosPerfectos
