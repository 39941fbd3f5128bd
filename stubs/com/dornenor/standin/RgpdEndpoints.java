/*
 * Stand-in server (see StandInServer): the endpoints of the Rgpd server.
 */
package com.dornenor.standin;

class RgpdEndpoints {

    static void register(StandInServer server) {
    }
}
