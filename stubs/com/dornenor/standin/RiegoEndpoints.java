/*
 * Stand-in server (see StandInServer): the endpoints of the Riego server.
 */
package com.dornenor.standin;

class RiegoEndpoints {

    static void register(StandInServer server) {
    }
}
