package edu.velvovex.gbg.docencia.perfectos;

/**
 * Pruebas que comparan varios métodos de cálculo de números perfectos.
 *
 * Un número perfecto es igual a la suma de sus divisores positivos, excepto él mismo.
 */
public class PruebasConNumerosPerfectos {
    // de momento ningun constructor
    private PruebasConNumerosPerfectos() {}


    // parámetros preestablecidos al inicio

    private static final int TOPE_NAIF_Y_MEJOR = 50000; // tope de candidatos para los métodos naif y mejor
    /**
     * 32 is the largest exponent for which perfectosBueno's product still fits in a long.
     */
    private static final int MAXRO_BUENO = 32; // exponente máximo para el método bueno con long

    // argumentos preestablecidos para las pruebas con enteros grandes
    private static final int MAXRO_BIGS = 1300;
    /**
     * At this size the run is bounded in practice by perfectosBigThreaded's one-day wait, not by
     * reaching the exponent.
     */
    private static final int MAXRO_BIGS_PARALLEL = 30000000;

    /**
     * 1<<8 gives 256, so the printed certainty is 1-1/256.
     */
    private static final int CERTAINTY = 8; // certeza de primalidad: 1-1/2^8

    public static void main(String[] args) {

        long elapsedTimeControl;


        System.out.format("Probando método naif hasta %,d\n", TOPE_NAIF_Y_MEJOR);
        elapsedTimeControl = System.currentTimeMillis();
        CalculadorDiversoDeNumerosPerfectos.perfectosNaif(TOPE_NAIF_Y_MEJOR);
        // Subtracting the end time leaves a negative value, so the printed line negates it again
        // to show elapsed ms.
        elapsedTimeControl -= System.currentTimeMillis();
        System.out.println("Ejecutado en " + -elapsedTimeControl + " ms.----------------\n\n\n");

        System.out.format("Probando método major hasta %,d\n", TOPE_NAIF_Y_MEJOR);
        elapsedTimeControl = System.currentTimeMillis();
        CalculadorDiversoDeNumerosPerfectos.perfectosMejor(TOPE_NAIF_Y_MEJOR);
        elapsedTimeControl -= System.currentTimeMillis();
        System.out.println("Ejecutado en " + -elapsedTimeControl + " ms.----------------\n\n\n");

        System.out.format("Probando método bueno hasta la potencia %,d\n", MAXRO_BUENO);
        elapsedTimeControl = System.currentTimeMillis();
        CalculadorDiversoDeNumerosPerfectos.perfectosBueno(MAXRO_BUENO);
        elapsedTimeControl -= System.currentTimeMillis();
        System.out.println("Ejecutado en " + -elapsedTimeControl + " ms.----------------\n\n\n");



        System.out.format("Probando método bueno hasta la potencia ro= %,d\n", MAXRO_BIGS);
        CalculadorDiversoDeNumerosPerfectos.perfectosBig(MAXRO_BIGS, CERTAINTY);
        System.out.println("----------------\n\n\n");


        System.out.format("Probando método bueno en paralelo hasta la potencia ro= %,d\n", MAXRO_BIGS_PARALLEL);
        // NUMERO_DE_HILOS is declared below, but as a static field it is initialized before main
        // runs.
        CalculadorDiversoDeNumerosPerfectos.perfectosBigThreaded(MAXRO_BIGS_PARALLEL, CERTAINTY, NUMERO_DE_HILOS);
        System.out.println("----------------\n\n\n");

    } // main
    // deja dos procesadores libres, pero usa al menos un hilo
    private static final int NUMERO_DE_HILOS = Math.max(1, Runtime.getRuntime().availableProcessors()-2);
} // PruebasConNumerosPerfectos
