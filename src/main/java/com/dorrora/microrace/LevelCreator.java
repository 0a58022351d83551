/*
 * Builds one race level as data: a chain of track sensors, stopple markers beside turns and at
 * loop centres, the cars on the grid, plus a lap count and a tableDim value. createLevel creates
 * the joystick, then for the level number calls one track builder and one or more car builders.
 * Each track builder is a sequence of start, direct, turn, turn2, uRight and loop calls; each call
 * reads the last sensor's position and heading and appends new sensors, so start must come first.
 * Car builders also read cars already in the list, so the order car1, then car, then a carsN
 * helper matters. The public lists are only appended to here, never cleared.
 */
package com.dorrora.microrace;

import com.dorrora.framework.math.Vector2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LevelCreator
{
    /**
     * Shared, static source of the random grid offsets, so every instance draws from the same
     * sequence.
     */
    final static Random rand = new Random();

    /**
     * fH is fixed at 400 and fW scales it by AppHandler's width/height ratio; fW/2 is the
     * horizontal centre used by the starts and the player car.
     */
    float fH = 400, fW = fH*(AppHandler.width/AppHandler.height);

    Joystick joy;

     /**
      * Set by createLevel for each known level; an unknown level leaves both at their previous
      * values (0 on a new instance).
      */
     int laps;
     float tableDim;

    /**
     * Kept in build order; every track step positions itself from the last entry.
     */
    public final List<Sensor> sensors = new ArrayList<Sensor>();
    /**
     * Turn markers get color 1 or 2, and loop and figure-eight centres get color 0.
     */
    public final List<Stopple> stopples = new ArrayList<Stopple>();
    /**
     * Index 0 is the player Car and index 1 the first traffic car, provided the list was empty
     * before createLevel; the carsN helpers base their speeds on index 1.
     */
    public final List<Cars> cars = new ArrayList<Cars>();

    /**
     * Creates a new Joystick at (fW - 80, 80) each time a level is created.
     */
    private void commonStuff()
    {
        joy = new Joystick(fW - 80, 80);
    }

    /**
     * Levels 1 to 11 use ten tracks plus the figure eight, and 12–22, 23–33 and 34–44 repeat those
     * eleven layouts in the same order with stronger traffic helpers. Any other value builds
     * nothing beyond the joystick. A second call appends to the existing lists, so index 1 of cars
     * would no longer be a car from this level.
     */
    public void createLevel(int level)
    {
        commonStuff();
        switch(level)
        {
            // Levels 1 and 2 use cars(), which creates the player car itself; red = -1 makes the
            // player typ 1, and the green argument picks which traffic car gets typ 2.
            case 1 : {track1(); cars(5, -1, 5); tableDim = 400; laps = 3; break;}
            case 2 : {track2(); cars(6, -1, 3); tableDim = 400; laps = 3; break;}
            case 3 : {track3(); car1(1); car(0); cars2(5, 2, 1); tableDim = 500; laps = 4; break;}
            case 4 : {track4(); car1(1); car(0); cars3(8, 0, 1); tableDim = 1000; laps = 3; break;}
            case 5 : {track5(); car1(1); car(0); cars3(8, 4, 1); tableDim = 600; laps = 3; break;}
            case 6 : {track6(); car1(1); car(2); cars2(6, 2, 0); tableDim = 300; laps = 3; break;}
            // The trailing car(1) adds one more car behind the last grid car, 8 below that car's
            // maxSpeed.
            case 7 : {track7(); car1(0); car(0); cars2(6, 1, 0); car(1); tableDim = 200; laps = 8; break;}
            case 8 : {track8(); car1(1); car(2); cars3(8, 2, 1); car(1); tableDim = 1000; laps = 3; break;}
            case 9 : {track9(); car1(1); car(0); cars4(8, 1, 2); tableDim = 600; laps = 3; break;}
            case 10: {track10(); car1(1); car(2); cars2(8, 1, 2); tableDim = 1000; laps = 3; break;}
            case 11: {hor8(); car1(1); car(0); cars2(8, 1, 2); tableDim = 100; laps = 10; break;}

            case 12 : {track1(); car1(1); car(2); cars4(8, 4, 1); tableDim = 400; laps = 4; break;}
            case 13 : {track2(); car1(1); car(0); car(2); cars5(8, 4, 1); tableDim = 400; laps = 4; break;}
            case 14 : {track3(); car1(1); car(0); cars5(10, 4, 3); tableDim = 500; laps = 4; break;}
            case 15 : {track4(); car1(1); car(2); car(2); cars4(8, 4, 1); tableDim = 1000; laps = 3; break;}
            case 16 : {track5(); car1(1); car(0); car(0); cars5(12, 4, 1); tableDim = 600; laps = 4; break;}
            case 17 : {track6(); car1(1); car(0); cars5(10, 4, 1); tableDim = 400; laps = 4; break;}
            case 18 : {track7(); car1(1); car(0); cars5(10, 4, 1); tableDim = 400; laps = 10; break;}
            case 19 : {track8(); car1(1); car(0); cars5(10, 4, 1); tableDim = 1100; laps = 4; break;}
            case 20 : {track9(); car1(1); car(0); cars5(10, 4, 1); tableDim = 600; laps = 4; break;}
            case 21 : {track10(); car1(1); car(0); cars5(10, 4, 1); tableDim = 1000; laps = 4; break;}
            case 22: {hor8(); car1(1); car(0); cars5(8, 4, 1); tableDim = 100; laps = 10; break;}

            case 23 : {track1(); car1(1); car(0); cars6(8, 4, 1); tableDim = 400; laps = 5; break;}
            case 24 : {track2(); car1(1); car(0); cars6(8, 4, 1); tableDim = 400; laps = 4; break;}
            case 25 : {track3(); car1(1); car(0); cars6(10, 4, 1); tableDim = 500; laps = 4; break;}
            case 26 : {track4(); car1(1); car(0); cars6(10, 4, 1); tableDim = 1000; laps = 3; break;}
            case 27 : {track5(); car1(1); car(0); cars6(10, 4, 1); tableDim = 600; laps = 4; break;}
            case 28 : {track6(); car1(1); car(0); cars6(10, 4, 1); tableDim = 400; laps = 5; break;}
            case 29 : {track7(); car1(1); car(0); cars6(10, 4, 1); tableDim = 400; laps = 10; break;}
            case 30 : {track8(); car1(1); car(0); cars6(10, 4, 1); tableDim = 1100; laps = 4; break;}
            case 31 : {track9(); car1(1); car(0); cars6(10, 4, 1); tableDim = 600; laps = 5; break;}
            case 32 : {track10(); car1(1); car(0); cars6(10, 4, 1); tableDim = 1000; laps = 5; break;}
            case 33: {hor8(); car1(1); car(0); cars6(8, 4, 1); tableDim = 100; laps = 10; break;}

            case 34 : {track1(); car1(1); car(0); cars7(8, 4, 2); tableDim = 400; laps = 5; break;}
            case 35 : {track2(); car1(1); car(0); cars7(8, 5, 3); tableDim = 400; laps = 4; break;}
            case 36 : {track3(); car1(1); car(0); cars7(10, 5, 3); tableDim = 500; laps = 4; break;}
            case 37 : {track4(); car1(1); car(0); cars7(10, 6, 3); tableDim = 1000; laps = 3; break;}
            case 38 : {track5(); car1(1); car(0); cars7(10, 6, 3); tableDim = 600; laps = 4; break;}
            case 39 : {track6(); car1(1); car(0); cars7(10, 7, 4); tableDim = 400; laps = 5; break;}
            case 40 : {track7(); car1(1); car(0); cars7(10, 7, 4); tableDim = 400; laps = 10; break;}
            case 41 : {track8(); car1(1); car(0); cars7(10, 8, 4); tableDim = 1100; laps = 4; break;}
            case 42 : {track9(); car1(1); car(0); cars7(10, 8, 4); tableDim = 600; laps = 5; break;}
            case 43 : {track10(); car1(1); car(0); cars7(10, 8, 4); tableDim = 1000; laps = 5; break;}
            case 44: {hor8(); car1(1); car(0); cars7(8, 4, 3); tableDim = 100; laps = 10; break;}
        }
    }

    private void track1()
    {
        // Heading trace: 90, then two turn(-45) calls subtract 90 each to reach -90, loop(false)
        // adds 270 (wrapped to 180), and the final turn(-45) returns to 90, the start heading.
        start(fW/2, 320, 90);
        direct(2);
        turn(-45);
        direct(1);
        turn(-45);
        direct(5);
        loop(false);
        direct(1);
        turn(-45);
    }

    private void track2()
    {
        start(fW/2, 320, 90);
        turn(45);
        direct(1);
        turn(-45);
        direct(1);
        turn(-45);
        direct(5);
        turn(-45);
        direct(1);
        turn(-45);
        direct(1);
        turn(45);
        direct(3);
        loop(false);
        direct(2);
        loop(false);
    }

    private void track3()
    {
        start(fW/2, 320, 90);
        turn(22);
        direct(2);
        loop(false);
        direct(1);
        turn(-45);
        direct(3);
        loop(false);
        turn(23);
        direct(3);
        turn2(-44);
        direct(2);
    }

    private void track4()
    {
        start(fW/2, 320, 90);
        direct(2);
        loop(false);
        direct(1);
        turn(-45);
        direct(2);
        turn(-22);
        direct(2);
        turn(23);
        direct(2);
        loop(false);
        direct(5);
        loop(true);
        turn(-45);
        direct(3);
        turn(-45);
        direct(3);
        turn(-46.5f);
        direct(7);
        turn(44);
        direct(2);
    }

    private void track5()
    {
        // Starts 40 left of centre, unlike track1 to track4.
        start(fW/2 - 40, 320, 90);
        direct(2);
        turn2(-45);
        direct(2);
        turn(45);
        direct(3);
        loop(false);
        direct(2);
        loop(false);
        direct(1);
        turn(45);
        direct(2);
        turn2(-45);
        direct(2);
        turn(45);
        direct(3);
        loop(false);
        direct(2);
        loop(false);
        direct(1);
    }

    private void track6()
    {
        // Starts lower, at y = 340, and 40 left of centre.
        start(fW/2 - 40, 340, 90);
        turn(45);
        direct(2);
        turn(45);
        direct(3);
        // Each uRight reverses the heading in place, so the two calls in this track add 360
        // between them.
        uRight();
        direct(5);
        turn(-45);
        direct(6);
        turn(-40);
        direct(5);
        uRight();
        direct(2);
        turn(40);
        direct(2);
    }

    private void track7()
    {
        // Starts heading 180 and 100 left of centre; this is the only track that removes a marker.
        start(fW/2 - 100, 320, 180);
        direct(2);
        loop(true);
        turn2(45);
        // Drops the marker turn2 just added, so this hairpin has no stopple; it must directly
        // follow the call that created the marker.
        removeStopple();
    }

    private void track8()
    {
        start(fW/2, 320, 90);
        direct(2);
        loop(false);
        direct(1);
        turn(-45);
        direct(2);
        turn(22);
        direct(3);
        loop(false);
        turn(-11);
        direct(2);
        turn(-12);
        direct(3);
        loop(false);
        direct(2);
        loop(true);
        turn(-45);
        direct(2);
        turn(-40);
        direct(2);
    }

    private void track9()
    {
        start(fW/2, 320, 90);
        turn(-45);
        direct(3);
        turn(-45);
        direct(4);
        loop(true);
        turn(45);
        direct(3);
        turn(45);
        direct(6);
        turn(44);
        direct(5);
        turn(45);
        direct(1);
        turn2(45);
        turn(-50);
        direct(2);
    }

    private void track10()
    {
        start(fW/2, 320, 90);
        turn(45);
        direct(1);
        // Opposite turns with no straight between them swing the heading by +90 and back to its
        // old value, each leaving its own stopple on its own side.
        turn(-45);
        turn(45);
        direct(1);
        turn(45);
        turn(-45);
        direct(1);
        turn(45);
        direct(1);
        turn(-45);
        turn(45);
        direct(1);
        turn(45);
        turn(-45);
        direct(1);
        turn(45);
        direct(3);
        turn(45);
        direct(1);
        turn(45);
        direct(1);
        turn(-45);
        direct(1);
        turn(-45);
        direct(1);
        turn(-45);
        direct(1);
        turn(38);
        direct(1);
        turn(48);
        direct(3);
    }

    /**
     * Adds the player Car at the screen centre (fW/2, fH/2 = 200) with the given typ.
     */
    private void car1(int typ)
    {
        Cars car = new Car(fW/2, fH/2);
        car.typ = typ;
        cars.add(car);
    }

    /**
     * Adds one traffic car 56 below the last car's y, 8 slower than that car's maxSpeed, or 262 if
     * that maxSpeed is not positive; the list must not be empty.
     */
    private void car(int typ)
    {
        Cars car = cars.get(cars.size()-1);
        float speed = (car.maxSpeed>0) ? car.maxSpeed : 270;
        TraficCar tCar = new TraficCar(car.position.x, car.position.y - 56, speed-8);
        tCar.typ = typ;
        cars.add(tCar);
    }

    /**
     * Builds the whole grid: the player car, then size traffic cars stacked 56 apart above it in a
     * widening zigzag.
     */
    private void cars(int size, int red, int green)
    {
        Car car = new Car(fW/2, fH/2);
        // red == -1 makes the player typ 1, otherwise green == -1 makes it typ 2, otherwise its
        // typ is not set here.
        if(red == -1) car.typ = 1;
        else if(green == -1) car.typ = 2;

        cars.add(car);
        // The zigzag runs 10, -12, 14.4, -17.28 and so on, because each pass scales by 1.2 and
        // then flips the sign.
        float offX = 10;
        Vector2 poss = new Vector2(car.position.x, car.position.y - 56);
        float maxSpeed = 270;

        for(int i=0; i<size; i++)
        {
            TraficCar tCar = new TraficCar(poss.x + offX, poss.y, maxSpeed);
            // red and green are 1-based grid positions; 0 or -1 matches no car, and if both name
            // the same car, red wins.
            if(i==red-1) tCar.typ = 1;
            else if(i==green-1) tCar.typ = 2;
            // nextInt(5) - 2 gives -2..2, so each offset is one of -20, -10, 0, 10, 20.
            tCar.offX = (rand.nextInt(5) - 2)*10;
            tCar.offY = (rand.nextInt(5) - 2)*10;

            cars.add(tCar);
            offX*= 1.2f;
            poss.y -= 56;
            // The drop grows with the list size, so with an empty list at the start the speeds run
            // 270, 262, 252, 240, 226.
            maxSpeed -= 2*cars.size()+4;
            offX = -offX;
        }
    }

    /**
     * Continues the grid behind the last car, starting at index 1's maxSpeed + 16 and dropping 8
     * per car; it needs at least two cars already.
     */
    private void cars2(int size, int red, int green)
    {
        float offX = 10;
        Cars car = cars.get(cars.size()-1);
        float x = car.position.x, y = car.position.y - 56;
        Vector2 poss = new Vector2(x,y);
        float maxSpeed = cars.get(1).maxSpeed + 16;

        for(int i=0; i<size; i++)
        {
            TraficCar tCar = new TraficCar(poss.x + offX, poss.y, maxSpeed);
            if(i==red-1) tCar.typ = 1;
            else if(i==green-1) tCar.typ = 2;
            tCar.offX = (rand.nextInt(5) - 2)*10;
            tCar.offY = (rand.nextInt(5) - 2)*10;

            cars.add(tCar);
            offX*= 1.2f;
            poss.y -= 56;
            maxSpeed -= 8;
            offX = -offX;
        }
    }

    /**
     * Same layout as cars2, but starts 24 above index 1's maxSpeed and drops 6 per car.
     */
    private void cars3(int size, int red, int green)
    {
        float offX = 10;
        Cars car = cars.get(cars.size()-1);
        float x = car.position.x, y = car.position.y - 56;
        Vector2 poss = new Vector2(x,y);
        float maxSpeed = cars.get(1).maxSpeed + 24;

        for(int i=0; i<size; i++)
        {
            TraficCar tCar = new TraficCar(poss.x + offX, poss.y, maxSpeed);
            if(i==red-1) tCar.typ = 1;
            else if(i==green-1) tCar.typ = 2;
            tCar.offX = (rand.nextInt(5) - 2)*10;
            tCar.offY = (rand.nextInt(5) - 2)*10;

            cars.add(tCar);
            offX*= 1.2f;
            poss.y -= 56;
            maxSpeed -= 6;
            offX = -offX;
        }
    }

    /**
     * As cars3 but with a bonus of 30; for size 8 the speeds run from +30 down to +30 - 42 = -12
     * relative to index 1.
     */
    private void cars4(int size, int red, int green)
    {
        float offX = 10;
        Cars car = cars.get(cars.size()-1);
        float x = car.position.x, y = car.position.y - 56;
        Vector2 poss = new Vector2(x,y);
        float maxSpeed = cars.get(1).maxSpeed + 30;

        for(int i=0; i<size; i++)
        {
            TraficCar tCar = new TraficCar(poss.x + offX, poss.y, maxSpeed);
            if(i==red-1) tCar.typ = 1;
            else if(i==green-1) tCar.typ = 2;
            tCar.offX = (rand.nextInt(5) - 2)*10;
            tCar.offY = (rand.nextInt(5) - 2)*10;

            cars.add(tCar);
            offX*= 1.2f;
            poss.y -= 56;
            maxSpeed -= 6;
            offX = -offX;
        }
    }

    /**
     * Bonus of 40 with a drop of 6 per car.
     */
    private void cars5(int size, int red, int green)
    {
        float offX = 10;
        Cars car = cars.get(cars.size()-1);
        float x = car.position.x, y = car.position.y - 56;
        Vector2 poss = new Vector2(x,y);
        float maxSpeed = cars.get(1).maxSpeed + 40;

        for(int i=0; i<size; i++)
        {
            TraficCar tCar = new TraficCar(poss.x + offX, poss.y, maxSpeed);
            if(i==red-1) tCar.typ = 1;
            else if(i==green-1) tCar.typ = 2;
            tCar.offX = (rand.nextInt(5) - 2)*10;
            tCar.offY = (rand.nextInt(5) - 2)*10;

            cars.add(tCar);
            offX*= 1.2f;
            poss.y -= 56;
            maxSpeed -= 6;
            offX = -offX;
        }
    }

    /**
     * Bonus of 46 with a drop of 6 per car.
     */
    private void cars6(int size, int red, int green)
    {
        float offX = 10;
        Cars car = cars.get(cars.size()-1);
        float x = car.position.x, y = car.position.y - 56;
        Vector2 poss = new Vector2(x,y);
        float maxSpeed = cars.get(1).maxSpeed + 46;

        for(int i=0; i<size; i++)
        {
            TraficCar tCar = new TraficCar(poss.x + offX, poss.y, maxSpeed);
            if(i==red-1) tCar.typ = 1;
            else if(i==green-1) tCar.typ = 2;
            tCar.offX = (rand.nextInt(5) - 2)*10;
            tCar.offY = (rand.nextInt(5) - 2)*10;

            cars.add(tCar);
            offX*= 1.2f;
            poss.y -= 56;
            maxSpeed -= 6;
            offX = -offX;
        }
    }

    /**
     * Bonus of 52 with a smaller drop of 4, so for size 10 the last car still runs 52 - 36 = 16
     * above index 1.
     */
    private void cars7(int size, int red, int green)
    {
        float offX = 10;
        Cars car = cars.get(cars.size()-1);
        float x = car.position.x, y = car.position.y - 56;
        Vector2 poss = new Vector2(x,y);
        float maxSpeed = cars.get(1).maxSpeed + 52;

        for(int i=0; i<size; i++)
        {
            TraficCar tCar = new TraficCar(poss.x + offX, poss.y, maxSpeed);
            if(i==red-1) tCar.typ = 1;
            else if(i==green-1) tCar.typ = 2;
            tCar.offX = (rand.nextInt(5) - 2)*10;
            tCar.offY = (rand.nextInt(5) - 2)*10;

            cars.add(tCar);
            offX*= 1.2f;
            poss.y -= 56;
            maxSpeed -= 4;
            offX = -offX;
        }
    }

    /**
     * Only this method and the first sensor of hor8 set light.
     */
    private void start(float x, float y, float angle)
    {
        Sensor sensor = new Sensor(x,y,angle);
        sensor.light = true;
        sensors.add(sensor);
    }

    /**
     * Adds num sensors at 163-unit steps along the last sensor's heading, keeping that heading;
     * direct(0) adds none.
     */
    private void direct(int num)
    {
        float angle = sensors.get(sensors.size()-1).angle;
        Vector2 poss = new Vector2();
        poss.setPoss(angle, 163, sensors.get(sensors.size()-1).position);

        for(int i=0; i<num; i++)
        {
            Sensor sensor = new Sensor(poss.x, poss.y, angle);
            sensors.add(sensor);
            poss.setPoss(angle, 163, poss);
        }
    }

    /**
     * The new sensor sits 163 out along the half-turned direction, and its heading takes the full
     * 2*tAngle. For example, from heading 90, turn(-45) places it along 45 with heading 0.
     */
    private void turn(float tAngle)
    {
        float angle = sensors.get(sensors.size()-1).angle + tAngle;
        Vector2 poss = new Vector2();
        poss.setPoss(angle , 163, sensors.get(sensors.size()-1).position);
        Sensor sensor = new Sensor(poss.x, poss.y, angle + tAngle);
        sensors.add(sensor);

        Sensor sens = sensors.get(sensors.size()-1);
        float ang; int color;
        // The marker is offset to the same side as the sign of tAngle; tAngle == 0 takes the else
        // branch and gets color 1.
        if(tAngle > 0)
        {
            ang = sens.angle + 90;
            color = 2;
        }else{
            ang = sens.angle - 90;
            color = 1;
        }
        // The marker sits 135 from the new sensor, square to its heading.
        poss.setPoss(ang, 135, sens.position);
        stopple(poss.x, poss.y, color);
    }

    /**
     * Adds two sensors, for a total heading change of 4*tAngle. From 90, turn2(45) places the
     * first along 135 with heading 180 and the second along 225 with heading 270, so turn2(-45) is
     * a full reversal.
     */
    private void turn2(float tAngle)
    {
        float angle = sensors.get(sensors.size()-1).angle + tAngle;
        Vector2 poss = new Vector2();
        poss.setPoss(angle, 163, sensors.get(sensors.size()-1).position);
        Sensor sensor = new Sensor(poss.x, poss.y, angle + tAngle);
        sensors.add(sensor);
        angle += 2*tAngle;

        poss.setPoss(angle , 163, sensors.get(sensors.size()-1).position);
        Sensor sensor2 = new Sensor(poss.x, poss.y, angle + tAngle);
        sensors.add(sensor2);
        // The marker is placed from the first of the two new sensors (size - 2), 120 out instead
        // of 135.
        Sensor sens = sensors.get(sensors.size()-2);
        float ang; int color;
        if(tAngle > 0)
        {
            ang = sens.angle + 90;
            color = 2;
        }else{
            ang = sens.angle - 90;
            color = 1;
        }
        poss.setPoss(ang, 120, sens.position);
        stopple(poss.x, poss.y, color);
    }

    /**
     * Adds one sensor 75 to the heading - 90 side of the last one, with the heading reversed; no
     * marker is placed.
     */
    private void uRight()
    {
        Sensor sens = sensors.get(sensors.size()-1);
        Vector2 poss = new Vector2();
        poss.setPoss(sens.angle-90 , 75, sens.position);
        Sensor sensor = new Sensor(poss.x, poss.y, sens.angle+180);
        sensors.add(sensor);
    }

    /**
     * Adds five sensors, each turning 54, for 270 degrees in total (clockwise in angle terms when
     * right is true), then a centre marker and a straight of two.
     */
    private void loop(boolean right)
    {
        Sensor sens = sensors.get(sensors.size()-1);
        float tAngle = (right) ? -54 : 54;
        float angle = sens.angle;
        float dist = 195;
        float centerAngle = (right) ? angle -90 : angle + 90; // direction towards the loop centre
        Vector2 center = new Vector2();
        // The centre is 195 + tAngle/4 away: 208.5 for a left loop and 181.5 for a right one.
        center.setPoss(centerAngle , dist + tAngle/4, sens.position);
        Vector2 poss = new Vector2();

        for (int i=0; i<5; i++)
        {
            angle += tAngle; // advance to the next sensor
            // Keeps the heading in 0..360; exactly 360 is left as it is. For example, heading 90
            // on a left loop gives 144, 198, 252, 306, 360.
            if(angle>360) angle-=360;
            else if(angle<0) angle+=360;

            // The radius grows by 3 per sensor (198, 201, 204, 207, 210), and each point lies on
            // the opposite side of the heading from where the centre was found.
            dist += 3; poss.setPoss((right) ? angle + 90 : angle-90, dist, center);
            Sensor sensor = new Sensor(poss.x, poss.y, angle);
            sensors.add(sensor);
        }
        stopple(center.x, center.y, 0);
        // Leaves the loop with two straight sensors on the final heading.
        direct(2);
    }

    /**
     * Builds a figure eight alone, with no start call: 8 sensors round a left circle, then 7 round
     * a right circle, 15 in all, with a color-0 marker at each centre.
     */
    private void hor8()
    {
        float dist = 195;
        Vector2 poss = new Vector2(fW/2, 350);
        // The centre is 207 (dist + 12) left of the first sensor, while the following sensors use
        // radius 195.
        Vector2 center = new Vector2(fW/2 - (dist+12), 350);
        float angle = 90;
        int i;

        for(i=0; i<8; i++)
        {
            Sensor sensor = new Sensor(poss.x, poss.y, angle);
            if(i < 1) sensor.light = true;
            sensors.add(sensor);

            // Headings for the left circle are 90, 138, 186, 234, 282, 330, 18, 66; the value 378
            // wraps to 18.
            angle += 48;
            if(angle>360) angle -= 360;
            poss.setPoss(angle-90, dist, center);
        }
        stopple(center.x, center.y, 0);
        center.set(fW/2 + dist + 12, 350);
        // The right circle starts at direction 156 from its centre, which is the first heading 66
        // plus 90, the same rule the loop below applies.
        poss.setPoss(156, dist, center);

        angle = 66;
        // Headings for the right circle fall 48 each time: 66, 18, 330, 282, 234, 186, 138.
        for(i=0; i<7; i++)
        {
            Sensor sensor = new Sensor(poss.x, poss.y, angle);
            sensors.add(sensor);

            angle-= 48;
            if(angle<0) angle+=360;
            poss.setPoss(angle+90, dist, center);
        }
        stopple(center.x, center.y, 0);
    }

    /**
     * Appends one marker; color 1 or 2 comes from a turn's side and 0 from a loop centre.
     */
    private void stopple(float x, float y, int color)
    {
        Stopple stopple = new Stopple(x,y, color);
        stopples.add(stopple);
    }

    /**
     * Removes the last marker added; ArrayList.remove(-1) throws IndexOutOfBoundsException if no
     * stopple exists.
     */
    private void removeStopple()
    {
        stopples.remove(stopples.size()-1);
    }

}
