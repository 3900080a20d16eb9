package com.lanrara.yaapshopping.test;

import android.util.Log;

import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.beans.UserType;
import com.lanrara.yaapshopping.business.data.UserState;

/**
 * Esta clase se utiliza unicamente para pruebas internas.
 */
public class Test {

    private static final String TAG = Test.class.getSimpleName();

    /**
     * METODO SOLO PARA TEST
     * Este metodo sirve para obtener que tipo de usuario es el de entrada
     * 
     * Funciona con usuarios que comiencen con las letras "bbb", "iii", "mmm", "mmn", "nnn", "ooo", "sss"
     * 
     * @return El tipo de usuario que sea determinado por el correo
     */
    public static UserType getUserType() {
        Log.w(Test.TAG, "Test method returning User Type!!!");
        String email = User.getInstance(null).getEmail();
        // Takes the first three letters of the current user's email, lowercased. The email must be
        // non-null and at least three characters long, or substring throws.
        String startChars = email.toLowerCase().substring(0, 3); // tomamos los primeros 3 caracteres
        int code = 0;
        // The intermediate code pairs each prefix with one type in the second switch, so keep both
        // switches in step when adding a prefix.
        switch (startChars) {
            case "iii":
                code = 0;
                break;

            case "nnn":
                code = 1;
                break;

            case "sss":
                code = 2;
                break;
                
            case "ooo":
                code = 3;
                break;
                
            case "mmm":
                code = 4;
                break;

            case "mmn":
                code = 5;
                break;
                
            case "bbb":
                code = 6;
                break;

            // Unknown prefixes get -1, which the second switch turns into NEW_USER. Only "iii"
            // yields INVALID.
            default:
                code = -1;
                break;
        }
        
        UserType eType;
        switch (code) {
            case 0:
                eType = UserType.INVALID;
                break;

            case 1:
                eType = UserType.NEW_USER;
                break;
                
            case 2:
                eType = UserType.SHOPPING;
                break;

            case 3:
                eType = UserType.SHOPPING_OLD;
                break;

            case 4:
                eType = UserType.MONEY;
                break;

            case 5:
                eType = UserType.MONEY_SIN_PREGUNTA;
                break;
                
            case 6:
                eType = UserType.SHOPPING_MONEY;
                break;
                
            default:
                eType = UserType.NEW_USER;
                break;
        }
        
        return eType;
    }


    /**
     * Simula el escenario de cuando el usuario tiene o no tarjetas.
     */
    public static boolean userHasCards() {
        boolean result;
        String email;
        email = User.getInstance(null).getEmail();

        if (email.toLowerCase().endsWith("ttt")) {
            Log.w(Test.TAG, "Test method returning user HAS cards!!!");
            result = true;
        } else {
            Log.w(Test.TAG, "Test method returning user HASN'T cards!!!");
            result = false;
        }
        return result;
    }
    
    
    
    /**
     * METODO SOLO PARA TEST
     * Este metodo sirve para obtener el estado en que se encuentra el usuario (activo, pendiente o bloqueado)
     * Funciona con usuarios cuyo correo contenga las letras "aaa", "ppp" o "bbb"
     * 
     * @return El estado del usuario que sea determinado por el correo
     */
    public static UserState getUserState() {
        Log.w(Test.TAG, "Test method returning User State!!!");
        UserState result;
        String email = User.getInstance(null).getEmail();
        
        // Case-sensitive substring checks in this order, so "aaa" wins over "ppp" and "bbb". An
        // email with none of them is PENDING, the same as "ppp".
        if (email.contains("aaa")) {
            result = UserState.ACTIVE;
        } else {
            if (email.contains("ppp")) {
                result = UserState.PENDING;
            } else {
                // An email starting with "bbb" is also SHOPPING_MONEY in getUserType.
                if (email.contains("bbb")) {
                    result = UserState.BLOQUED;
                } else {
                    result = UserState.PENDING;
                }
            }
        }
        
        return result;
    }
}
