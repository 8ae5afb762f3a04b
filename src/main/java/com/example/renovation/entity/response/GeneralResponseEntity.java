/*
 * Response with a String Sign and a String Result, printable through toString.
 */
package com.example.renovation.entity.response;

public class GeneralResponseEntity extends BaseResponseEntity {
    public String Sign;
    public String Result;
    @Override
    public String toString() {
        // Code, Msg and Sign have no separator between them: Code 0, Msg ok, Sign s and Result r
        // print GeneralResponseEntity{Code='0'Msg='ok'Sign='s', Result='r'}, and null fields print
        // as null.
        return "GeneralResponseEntity{" +
                "Code='" + Code + "'" +
                "Msg='" + Msg + "'" +
                "Sign='" + Sign + '\'' +
                ", Result='" + Result + '\'' +
                '}';
    }
}
