/*
 * Stand-in server (see StandInServer): the endpoints of the Publi server.
 */
package com.dornenor.standin;

class PubliEndpoints {

    static void register(StandInServer server) {
    }
}
