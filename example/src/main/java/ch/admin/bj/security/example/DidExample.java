package ch.admin.bj.security.example;

import ch.admin.eid.didresolver.Did;
import ch.admin.eid.didtoolbox.TrustDidWeb;
import ch.admin.eid.didtoolbox.TrustDidWebId;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Parses the did:tdw DID given as first argument and prints its SCID and URL; given a DID log
 * file as second argument, resolves it and prints the DID and its document.
 */
public class DidExample {

    public static void main(String[] args) throws Exception {
        try (TrustDidWebId id = TrustDidWebId.Companion.parseDidTdw(args[0])) {
            System.out.println("SCID: " + id.getScid());
            System.out.println("URL:  " + id.getUrl());
        }
        if (args.length > 1) {
            try (Did did = new Did(args[0]); TrustDidWeb resolved = did.resolve(Files.readString(Path.of(args[1])))) {
                System.out.println("DID:  " + resolved.getDid());
                System.out.println("Document: " + resolved.getDidDoc());
            }
        }
    }
}
